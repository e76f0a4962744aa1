/*
 * Fetches the psk setting from the database on the IO dispatcher.
 */
package app.note.viewer

import app.database.NoteDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PskCoroutine(private val viewModel: ViewerNoteViewModel) {
    /**
     * Throws NullPointerException when no psk is stored.
     */
    suspend operator fun invoke(): String = withContext(Dispatchers.IO) {
        (viewModel.database as NoteDaoImpl).getSetting("psk")!!
    }
}
