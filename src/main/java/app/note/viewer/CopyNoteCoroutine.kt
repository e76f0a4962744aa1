package app.note.viewer

import app.database.NoteDaoImpl
import app.model.Note

class CopyNoteCoroutine(private val viewModel: ViewerNoteViewModel) {
    suspend operator fun invoke() {
        // The copy gets the current time as both date and timeStamp, and that timeStamp then
        // becomes the new noteId.
        // Mask 247 keeps every field of the original except date (8) and timeStamp (256).
        val note = viewModel.mediatorNote.value?.let { Note.copy(it, "", "", 0, System.currentTimeMillis(), false, false, 0, null, System.currentTimeMillis(), 247) } ?: return
        viewModel.insert(note)
        // Switch the mediator from the original note's source to the copy's
        viewModel.mediatorNote.removeSource(viewModel.note)
        viewModel.noteId = note.timeStamp
        viewModel.note = (viewModel.database as NoteDaoImpl).observeNote(viewModel.noteId)
        viewModel.mediatorNote.addSource(viewModel.note, viewModel.mediatorNote::setValue)
    }
}
