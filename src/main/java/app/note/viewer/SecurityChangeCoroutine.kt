/*
 * Toggles whether the given note is stored encrypted, using the saved psk as the key, and saves
 * the result; when no psk exists it leaves the note unchanged and only shows a toast.
 */
package app.note.viewer

import android.widget.Toast
import app.database.NoteDaoImpl
import app.model.Note
import app.settings.pin.CipherKt.decrypt
import app.settings.pin.CipherKt.encrypt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.R

internal class SecurityChangeCoroutine(private val viewModel: ViewerNoteViewModel,
                                       private val note: Note) {
    suspend operator fun invoke() {
        val psk = withContext(Dispatchers.IO) { (viewModel.database as NoteDaoImpl).getSetting("psk") }
        if (psk != null) {
            note.secure = !note.secure
            // The flag is flipped first, so this tests the new state: turning secure on encrypts
            // the content and turning it off decrypts it.
            if (note.secure) note.setContent(encrypt(psk, note.content)) else note.content = decrypt(psk, note.content)
            viewModel.update(note)
        } else Toast.makeText(viewModel.context, R.string.selective_protection_not_enabled, Toast.LENGTH_SHORT).show()
    }
}
