/*
 * Reads the "security" setting on Dispatchers.Default as an Int. It returns 0 when the value is
 * missing, and toInt throws if the text is not numeric.
 */
package app.notes.list

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.note.NoteFragment

class TypeSecurityLoader(
    private val fragment: NoteFragment,
) {
    suspend fun load() = withContext(Dispatchers.Default) {
        fragment
            .settings
            .getValue("security")?.toInt() ?: 0
    }
}
