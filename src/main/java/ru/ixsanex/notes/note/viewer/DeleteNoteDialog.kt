/*
 * Asks the user to confirm deleting the note identified by a timestamp, deletes it, and offers an
 * undo snackbar that puts it back. When the dialog is built, a copy of the note is loaded on an IO
 * thread into a local variable, and the undo action reinserts whatever that variable holds.
 */
package ru.ixsanex.notes.note.viewer

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import app.notes.ui.FragmentArgumentDelegate
import app.shared.ui.view.util.handleClickedView
import app.model.Note
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.R
import ru.ixsanex.notes.database.AppDatabase

class DeleteNoteDialog : AppCompatDialogFragment() {

    companion object {
        /**
         * Values are set through the argument delegates rather than a constructor, because a
         * fragment needs a no-argument constructor.
         */
        fun newInstance(timeStamp: Long, message: String): DeleteNoteDialog {
            val dialog = DeleteNoteDialog()
            dialog.mTimeStamp = timeStamp
            dialog.mMessage = message
            return dialog
        }
    }

    /**
     * Work launched here starts on the main thread and switches to IO for each database call.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var mTimeStamp by FragmentArgumentDelegate<Long>()
    private var mMessage by FragmentArgumentDelegate<String>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The views are looked up in the host activity, so the snackbar lives on after the dialog
        // closes.
        val coordinator = requireActivity().findViewById<View>(R.id.coordinator)
        val button = requireActivity().findViewById<View>(R.id.btn_new_note)
        val searchBar = requireActivity().findViewById<View>(R.id.search_bar)

        val noteDao = AppDatabase.getInstance(requireNotNull(activity).application).noteDao()

        var note = Note()

        // Keep a copy of the note so the deletion can be undone
        scope.launch {
            note = withContext(Dispatchers.IO)
            {
                // Throws if no note matches the timestamp.
                noteDao.getNote(mTimeStamp)!!
            }
        }

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.delete_note)
                .setMessage(mMessage)
                .setPositiveButton(R.string.button_delete) { dialog, _ ->

                    scope.launch {
                        withContext(Dispatchers.IO)
                        {
                            noteDao.deleteNote(mTimeStamp)
                        }
                    }

                    val snackbar = Snackbar.make(coordinator, R.string.snackbar_deleted, Snackbar.LENGTH_LONG)
                    // When the activity has no new-note button, findViewById returns null and the
                    // snackbar is anchored to the search bar instead.
                    snackbar.anchorView = button ?: searchBar
                    snackbar.setAction(R.string.button_undo) {
                        scope.launch {
                            withContext(Dispatchers.IO)
                            {
                                noteDao.insertNote(note)
                            }
                        }
                        handleClickedView(it)
                    }
                    snackbar.show()

                    // Dismissing happens after the snackbar is shown, because the snackbar is
                    // attached to the activity's coordinator and not to the dialog.
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.button_cancel) { dialog, _ ->
                    dialog.cancel()
                }
        return builder.create()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
