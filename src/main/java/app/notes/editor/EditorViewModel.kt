/*
 * Holds the editing state for one note. On creation it reads the note twice from the database on
 * Dispatchers.Default: one copy to edit, and one kept as the note before editing. For a secure
 * note it decrypts the content with the stored psk and copies the result into both copies, then
 * publishes the note through noteLive. When noteId is null, the empty Note is published at once.
 * The other LiveData fields carry cursor, color picker and save signals, and onCleared starts
 * saveOrUpdateNote on the same scope.
 */
package app.notes.editor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.database.NoteDao
import app.database.NoteDaoImpl
import app.model.Note
import app.notes.ui.EditHistory
import app.settings.pin.CipherKt.decrypt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class EditorViewModel(
    @JvmField val context: Context,
    @JvmField val noteId: Long?,
    val database: NoteDao,
) : ViewModel() {

    var job = Job()
    private val scope = CoroutineScope(
        Dispatchers.Main + job
    )

    @JvmField var note = Note() // current note
    @JvmField var originalNote = Note() // note before editing
    @JvmField val noteLive = MutableLiveData<Note>()

    init {
        scope.launch {
            if (noteId == null) { // Выходим если новая заметка
                noteLive.value = note
                return@launch
            }
            // Получение заметки
            withContext(Dispatchers.Default) {
                // Both reads use the same noteId, and the !! throws if getNote returns null.
                note = (database as NoteDaoImpl).getNote(noteId)!!
                originalNote = (database as NoteDaoImpl).getNote(noteId)!!
            }
            // Если зашифровано - расшифровываем
            if (note.secure) {
                val enc = note.content
                val psk = runBlocking {
                    withContext(Dispatchers.Default) {
                        (database as NoteDaoImpl).getSetting("psk")
                    }
                }
                // If no psk setting exists, the content is kept exactly as stored.
                note.content = if (psk != null) {
                    decrypt(psk, enc)
                } else {
                    enc
                }
                // Keeps originalNote in step with the decrypted text, so both copies start from
                // the same content.
                originalNote.content = note.content
            }
            // Ставим заметку
            noteLive.value = note
        }
    }

    @JvmField var undoHistory = EditHistory()
    @JvmField val titleCursorLive = MutableLiveData<Int>()
    @JvmField var titleLoaded = false
    @JvmField val contentCursorLive = MutableLiveData<Int>()
    @JvmField var contentLoaded = false

    @JvmField val colorPickerLive = MutableLiveData<Boolean>()
    @JvmField val saveLive = MutableLiveData<Boolean>()

    override fun onCleared() {
        scope.launch { saveOrUpdateNote(this@EditorViewModel) }
    }
}
