/*
 * Stores the received note on the IO dispatcher when it has a title or content, then marks the
 * work done.
 */
package app.note.received

import app.database.NoteDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveNoteCoroutine(private val viewModel: ReceivedNoteViewModel) {
    suspend operator fun invoke() {
        val note = viewModel.note.value!!
        if (note.title.isNotEmpty() or note.content.isNotEmpty())
            withContext(Dispatchers.IO) { (viewModel.database as NoteDaoImpl).insertNote(note) }
        // Set even when an empty note was skipped.
        viewModel.done.value = true
    }
}
