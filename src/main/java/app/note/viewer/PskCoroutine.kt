package app.note.viewer

import app.database.NoteDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PskCoroutine(private val dialog: ViewerNoteViewModel) {
    /**
     * Throws if no "psk" setting is stored; the lookup runs on the IO dispatcher.
     */
    suspend operator fun invoke(): String = withContext(Dispatchers.IO) {
        (dialog.database as NoteDaoImpl).getSetting("psk")!!
    }
}
