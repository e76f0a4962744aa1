/*
 * Saves the editor's note: an unchanged or fully blank note is skipped, secure content is
 * encrypted when a psk setting exists and the loader returns a pin, and the note is then inserted
 * or updated; each completed path ends by cancelling the view model's job.
 */
package app.notes.editor

import app.database.NoteDaoImpl
import app.settings.pin.CipherKt.encrypt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

suspend fun saveOrUpdateNote(viewModel: EditorViewModel) {
    if (viewModel.originalNote == viewModel.note) {
        viewModel.job.cancel()
        return
    }

    val note = viewModel.noteLive.value!!

    if (note.title.isBlank() && note.content.isBlank()) {
        viewModel.job.cancel()
        return
    }

    var psk: String? = withContext(Dispatchers.IO) {
        (viewModel.database as NoteDaoImpl).getSetting("psk")
    }

    // A secure note with blank content or no stored psk is saved with its secure flag cleared.
    if (note.secure && note.content.isNotBlank() && psk != null) {
        val plainText = note.content
        val pin = runBlocking {
            EncryptPskLoader(viewModel).load()
        }

        // Without a stored pin the content is kept as plain text
        val encryptedText = if (pin != null) encrypt(pin, plainText) else plainText
        note.content = encryptedText
    } else if (note.secure) {
        note.secure = false
    }
    if (note.title.isBlank()) note.title = ""
    if (note.content.isBlank()) note.content = ""

    // A null noteId marks a new note, so it is inserted rather than updated.
    if (viewModel.noteId == null) {
        withContext(Dispatchers.IO) {
            (viewModel.database as NoteDaoImpl).insertNote(note)
        }
    } else {
        withContext(Dispatchers.IO) {
            (viewModel.database as NoteDaoImpl).updateNote(note)
        }
    }

    viewModel.job.cancel()
}
