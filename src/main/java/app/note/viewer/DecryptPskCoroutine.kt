package app.note.viewer

import app.database.NoteDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DecryptPskCoroutine(private val viewModel: ViewerNoteViewModel) {
    /**
     * Returns null when no "psk" setting exists, leaving callers to handle that case.
     */
    suspend operator fun invoke(): String? = withContext(Dispatchers.IO) {
        (viewModel.database as NoteDaoImpl).getSetting("psk")
    }

    /** Entry for the viewer binding (Java), which cannot call a suspend function. */
    fun blocking() = runBlocking { invoke() }
}
