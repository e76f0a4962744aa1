/*
 * Shows the notes in a staggered grid or in a single column, and opens the note that is tapped.
 * Each list emitted by the view model's notes LiveData is handed to a HeaderListLoader on the
 * main-thread scope. An unsecured note opens the viewer at once. A secured note passes through the
 * biometric prompt or an unlock dialog first, chosen by the stored security type. onCreateView and
 * onCreate must run before onActivityCreated, which uses the binding and both layout managers.
 */
package ru.ixsanex.notes.note

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.database.SettingsDao
import app.model.Note
import app.notes.databinding.NoteListBinding
import app.notes.list.HeaderListLoader
import app.notes.list.ItemClickHolder
import app.notes.list.NoteAdapter
import app.notes.list.NoteAuthCallback
import app.notes.list.NotesListViewModel
import app.notes.list.NotesListViewModelFactory
import app.notes.list.TypeSecurityLoader
import app.settings.pin.CipherKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.ixsanex.notes.App
import ru.ixsanex.notes.R
import ru.ixsanex.notes.database.AppDatabase
import ru.ixsanex.notes.note.viewer.ViewerNoteDialog
import ru.ixsanex.notes.security.PasswordDialog
import ru.ixsanex.notes.security.PatternDialog

/**
 * Page 0 of the main pager: the notes with Pinned/Others headers; a tap opens the viewer.
 */
class NoteFragment : Fragment() {

    lateinit var noteViewModel: NotesListViewModel
    lateinit var adapter: NoteAdapter
    lateinit var settings: SettingsDao
    /**
     * Header loading and security-type checks run on the main thread, so their results can update
     * views and show dialogs.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    lateinit var layoutManager: StaggeredGridLayoutManager
    lateinit var gridLayoutManager: StaggeredGridLayoutManager
    private lateinit var binding: NoteListBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_note, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One column for list mode. The grid's column count comes from the span_count resource, so
        // it can differ by configuration.
        layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        gridLayoutManager = StaggeredGridLayoutManager(
                resources.getInteger(R.integer.span_count), StaggeredGridLayoutManager.VERTICAL)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireNotNull throws if the fragment is not attached to an activity at this point.
        val database = AppDatabase.getInstance(requireNotNull(this.activity).application)
        settings = database.settingsDao()
        noteViewModel = ViewModelProvider(this, NotesListViewModelFactory(database.noteDao()))
                .get(NotesListViewModel::class.java)
        binding.setViewModel(noteViewModel)
        // Setting a lifecycleOwner lets the layout's expressions observe the view model's
        // LiveData.
        binding.lifecycleOwner = this
        // The click holder ignores the clicked view and passes only the note on.
        adapter = NoteAdapter(ItemClickHolder { _, note -> openNote(note) })
        binding.notesRecycler.setHasFixedSize(true)
        binding.notesRecycler.adapter = adapter
        // The view_grid setting picks the layout; it defaults to a single column.
        setLayoutManagerGrid(App.getSettings().getBoolean("view_grid", false))
        noteViewModel.notes.observe(viewLifecycleOwner, Observer<List<Note>> {
            // Each new list starts its own load with this fragment and that list.
            scope.launch { HeaderListLoader(this@NoteFragment, it).load() }
        })
    }

    private fun openNote(note: Note) {
        if (note.secure) scope.launch {
            // With protection set up, the biometric prompt (when on) comes before the dialogs.
            if (TypeSecurityLoader(this@NoteFragment).load() != 0 && App.getSettings().getBoolean("use_biometric", false)
                    && CipherKt.isBiometricSupported(requireContext())) {
                val info = BiometricPrompt.PromptInfo.Builder()
                        .setTitle(getString(R.string.biometric_title))
                        .setNegativeButtonText(getString(R.string.button_cancel))
                        .build()
                // NoteAuthCallback gets the note's timeStamp as its id and handles the outcome of
                // the prompt.
                BiometricPrompt(this@NoteFragment, ContextCompat.getMainExecutor(requireContext()),
                        NoteAuthCallback(this@NoteFragment, note.timeStamp)).authenticate(info)
            } else {
                // This branch covers type 0, biometrics turned off and unsupported hardware.
                // showAuthDialog loads the type again and opens the viewer at once when the type
                // is 0.
                showAuthDialog(this@NoteFragment, note.timeStamp)
            }
        } else {
            val dialog = ViewerNoteDialog.newInstance(note.timeStamp, "")
            dialog.show(parentFragmentManager, dialog.tag)
        }
    }

    fun setLayoutManagerGrid(isGrid: Boolean) {
        // Can be called again to switch modes; the same two manager instances from onCreate are
        // reused.
        binding.notesRecycler.layoutManager = if (isGrid) gridLayoutManager else layoutManager
    }

    companion object {
        /**
         * Unlocks a secured note before the viewer opens: the pattern dialog (type 1) or the
         * PIN/password dialog (types 2 and 3) asks the host; without protection it opens at once.
         */
        @JvmStatic
        fun showAuthDialog(fragment: NoteFragment, noteId: Long) {
            fragment.scope.launch {
                // 0 means no protection, so the viewer opens. Type 1 gets the pattern dialog. Any
                // other value, not only 2 and 3, gets the password dialog.
                val dialog = when (val type = TypeSecurityLoader(fragment).load()) {
                    0 -> ViewerNoteDialog.newInstance(noteId, "")
                    1 -> PatternDialog.companion.newInstance(type, noteId)
                    else -> PasswordDialog.newInstance(type, noteId)
                }
                // The dialog is shown on the fragment's parent fragment manager, the same one
                // openNote uses for the viewer.
                dialog.show(fragment.parentFragmentManager, dialog.tag)
            }
        }
    }
}
