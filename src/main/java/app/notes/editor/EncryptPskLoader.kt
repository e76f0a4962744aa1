/*
 * Reads the "psk" setting through the editor view model's database on Dispatchers.Default and
 * returns it, which may be null.
 */
package app.notes.editor

import app.database.NoteDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EncryptPskLoader(
    private val viewModel: EditorViewModel,
) {
    suspend fun load(): String? = withContext(Dispatchers.Default) {
        (viewModel.database as NoteDaoImpl).getSetting("psk")
    }
}
