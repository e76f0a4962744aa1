package app.note.viewer

import app.database.NoteDaoImpl
import app.model.Note
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CopyNoteCoroutine(private val viewModel: ViewerNoteViewModel) {
    suspend operator fun invoke() {
        // The copy gets the current time as both date and timeStamp, and that timeStamp then
        // becomes the new noteId.
        val note = viewModel._note.value?.copy(date = System.currentTimeMillis(), timeStamp = System.currentTimeMillis())
        note?.let { withContext(Dispatchers.IO) { app.note.viewer.ViewerInsertAction(note) } }
        // Switch the mediator from the original note's source to the copy's
        viewModel._note.removeSource(viewModel.note)
        // Throws here if there was no note to copy.
        viewModel.noteId = note!!.timeStamp
        viewModel.note = (viewModel.database as NoteDaoImpl).observeNote(viewModel.noteId)
        viewModel._note.addSource(viewModel.note, viewModel._note::setValue)
    }
}
