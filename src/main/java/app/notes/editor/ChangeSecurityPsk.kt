package app.notes.editor

import app.database.NoteDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Reads the "psk" setting on the IO dispatcher so the database call stays off the caller's thread.
 */
suspend fun changeSecurityPsk(viewModel: EditorViewModel) = withContext(Dispatchers.IO) {
    (viewModel.database as NoteDaoImpl).getSetting("psk")
}

/** Entry for the editor binding (Java), which cannot call a suspend function. */
fun changeSecurityPskBlocking(viewModel: EditorViewModel) = runBlocking { changeSecurityPsk(viewModel) }
