/*
 * Shows one note in a dialog and carries out its actions. onCreateDialog builds the binding and
 * view model from the timestamp argument, then observes the view model's flags: highlighting,
 * sharing, deleting and editing. Each observer acts only when its flag is true, then sets the flag
 * back to false. Sharing, deleting and editing each dismiss this dialog, and deleting and editing
 * first open another dialog on the parent fragment manager. onCreateDialog reads both arguments,
 * so they must be set through newInstance first.
 */
package ru.ixsanex.notes.note.viewer

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.note.viewer.ViewerNoteViewModel
import app.note.viewer.ViewerNoteViewModelFactory
import app.notes.databinding.NoteViewerBinding
import app.notes.ui.FragmentArgumentDelegate
import app.settings.pin.CipherKt.decrypt
import f.d.a.a.a
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ru.ixsanex.notes.R
import ru.ixsanex.notes.database.AppDatabase
import ru.ixsanex.notes.note.editor.EditorNoteDialog
import ru.ixsanex.notes.utils.setTooltip

class ViewerNoteDialog : AppCompatDialogFragment() {

	/**
	 * Key of the note to show; the view model factory gets it.
	 */
	private var mTimeStamp by FragmentArgumentDelegate<Long>()

	/**
	 * Search text to highlight; an empty string turns highlighting off.
	 */
	private var mSearch by FragmentArgumentDelegate<String>()

	private lateinit var binding: NoteViewerBinding

	private lateinit var viewerNoteViewModel: ViewerNoteViewModel

	@Suppress("DEPRECATION")
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_note_viewer, null, false)
		val application = requireNotNull(activity).application
		val noteDao = AppDatabase.getInstance(application).noteDao()
		val viewModelFactory = ViewerNoteViewModelFactory(application, mTimeStamp, noteDao)
		// Scoped to this fragment, so the provider hands back the same view model while this
		// fragment lives.
		viewerNoteViewModel = ViewModelProvider(this, viewModelFactory).get(ViewerNoteViewModel::class.java)
		binding.setViewModel(viewerNoteViewModel)
		// Lets the layout's bindings observe the view model's LiveData.
		binding.lifecycleOwner = this

		binding.titleLabel.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

			override fun afterTextChanged(s: Editable?) {
				// Any edit to the title sets highlighting; the search observer below re-runs the
				// highlighting and clears the flag, so edits keep the matches marked.
				viewerNoteViewModel.highlighting.value = true
			}
		})

		// Runs again on each change to the note, so the pin and lock tooltips always offer the
		// opposite of the current state.
		viewerNoteViewModel.mediatorNote.observe(this, Observer { note ->
			binding.pinButton.setTooltip(if (note.pinned) R.string.tooltip_unpin else R.string.tooltip_pin)
			binding.lockButton.setTooltip(if (note.secure) R.string.tooltip_unlock else R.string.tooltip_lock)
		})

		binding.copyButton.setTooltip(R.string.tooltip_copy)
		binding.shareButton.setTooltip(R.string.tooltip_share)
		binding.deleteButton.setTooltip(R.string.tooltip_delete)
		binding.editButton.setTooltip(R.string.tooltip_edit)

		// With an empty search none of the highlighting setup runs, and nothing here resets
		// highlighting.
		if (mSearch.isNotEmpty()) {
			val searchFormatter = a()
			searchFormatter.a(binding.titleLabel.highlightColor)
			searchFormatter.a(binding.titleLabel)
			searchFormatter.a(binding.contentLabel)

			viewerNoteViewModel.highlighting.observe(this, Observer {
				if (it == true) {
					searchFormatter.a(mSearch, a.e)
					viewerNoteViewModel.highlighting.value = false
				}
			})
		}


		viewerNoteViewModel.sharing.observe(this, Observer {
			if (it == true) {
				// Assumes the note has loaded before sharing turns true; a null value throws here.
				val item = viewerNoteViewModel.mediatorNote.value!!
				val title = binding.titleLabel.text.toString()
				val text = binding.contentLabel.text.toString()
				val shareIntent = Intent().apply {
					action = Intent.ACTION_SEND
					// The stored fields decide whether an extra is added, but the shown label text
					// is what gets sent. For example, a note with an empty title sends only
					// EXTRA_TEXT.
					if (item.title.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, title)
					if (item.content.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
					type = "text/plain"
				}
				// If no activity can handle the chooser, the error is only printed and the dialog
				// still closes.
				try {
					startActivity(Intent.createChooser(shareIntent, getText(R.string.share_note)))
				} catch (e: ActivityNotFoundException) {
					e.printStackTrace()
				}
				dismiss()
				// Reset so LiveData does not run the share again when it delivers its latest value
				// to an observer.
				viewerNoteViewModel.sharing.value = false
			}
		})

		viewerNoteViewModel.deleting.observe(this, Observer {
			if (it == true) {
				val note = viewerNoteViewModel.mediatorNote.value!!
				// Secured notes keep their content encrypted; decrypt it for the delete preview
				if (note.secure) {
					// The password is read on the IO dispatcher; runBlocking waits for it.
					note.content = decrypt(runBlocking(Dispatchers.IO) { noteDao.getPassword() }, note.content)
				}
				// A blank title falls back to the content, which is decrypted for secured notes.
				// For example, a title of "  " shows the content instead.
				val title = if (note.title.isNotBlank()) note.title else note.content
				// The delete dialog gets only the timestamp and a display label, not the note
				// object.
				val dialog = DeleteNoteDialog.newInstance(note.timeStamp, title)
				dialog.show(parentFragmentManager, dialog.tag)
				dismiss()
				viewerNoteViewModel.deleting.value = false
			}
		})

		viewerNoteViewModel.editing.observe(this, Observer {
			if (it == true) {
				val note = viewerNoteViewModel.mediatorNote.value!!
				// The editor loads the note by its timestamp.
				val editorDialog = EditorNoteDialog.newInstance(note.timeStamp)
				editorDialog.show(parentFragmentManager, editorDialog.tag)
				dismiss()
				viewerNoteViewModel.editing.value = false
			}
		})

		// No buttons are set on the builder, so every action goes through the bound views and the
		// flags above.
		return AlertDialog.Builder(requireActivity())
				.setView(binding.root)
				.create()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object Factory {

		/**
		 * Stores both values through the argument delegates so onCreateDialog can read them.
		 */
		fun newInstance(timeStamp: Long, search: String): ViewerNoteDialog {
			val dialog = ViewerNoteDialog()
			dialog.mTimeStamp = timeStamp
			dialog.mSearch = search
			return dialog
		}
	}
}
