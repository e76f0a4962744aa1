/*
 * Restores the app's database from a uri: it shows the progress bar, calls setAlarmsEnabled with
 * false, calls AppDatabase.closeDatabase, and then, on the IO dispatcher, copies the uri's content
 * over the notes_database file and deletes that file's -wal and -shm companions. Every exit path
 * hides the progress bar, calls setAlarmsEnabled with true and shows a snackbar. An Exception ends
 * the call with the error message and a normal return. Any other Throwable gets the same cleanup
 * and is then rethrown. closeDatabase is called before the file is overwritten.
 */
package app.backup

import android.app.Application
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.R
import ru.ixsanex.notes.backup.BackupActivity
import ru.ixsanex.notes.backup.copyChannel
import ru.ixsanex.notes.backup.setAlarmsEnabled
import ru.ixsanex.notes.database.AppDatabase
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel

suspend fun restoreBackup(activity: BackupActivity, application: Application, uri: Uri) {
    activity.binding.progress.visibility = View.VISIBLE
    setAlarmsEnabled(false, application)

    AppDatabase.closeDatabase()
    val databaseFile = activity.getDatabasePath("notes_database")

    try {
        withContext(Dispatchers.IO) {
                // A uri that yields no descriptor fails here, before the database file is opened.
                val pfd: ParcelFileDescriptor =
                    activity.contentResolver.openFileDescriptor(uri, "r")!!
                // If the descriptor has no FileDescriptor, inputStream and inChannel stay null and
                // copyChannel receives a null source.
                val inputStream: FileInputStream? =
                    pfd.fileDescriptor?.let { FileInputStream(it) }
                val inChannel: FileChannel? = inputStream?.channel
                @Suppress("BlockingMethodInNonBlockingContext")
                val out = FileOutputStream(databaseFile).channel
                // The finally block closes the input stream and the descriptor whether or not
                // copyChannel throws.
                try {
                    copyChannel(inChannel, out)
                } finally {
                    inputStream?.close()
                    pfd.close()
                }

            // Drop the stale SQLite journal files of the replaced database
            val walFile = File(databaseFile.path + "-wal")
            val shmFile = File(databaseFile.path + "-shm")
            if (walFile.exists()) {
                walFile.delete()
            }
            if (shmFile.exists()) {
                shmFile.delete()
            }
        }
    } catch (e: Exception) {
        // Any Exception, including a null descriptor hitting the !! or a failure in the copy, is
        // swallowed here after the UI and alarms are restored.
        activity.binding.progress.visibility = View.INVISIBLE
        setAlarmsEnabled(true, application)
        Snackbar.make(
            activity.binding.coordinator,
            R.string.snackbar_restore_error,
            Snackbar.LENGTH_LONG
        ).show()
        return
    } catch (e: Throwable) {
        // Throwables that are not Exceptions get the same cleanup and then propagate to the
        // caller.
        activity.binding.progress.visibility = View.INVISIBLE
        setAlarmsEnabled(true, application)
        Snackbar.make(
            activity.binding.coordinator,
            R.string.snackbar_restore_error,
            Snackbar.LENGTH_LONG
        ).show()
        throw e
    }

    // This point is reached only when the whole IO block finished without throwing.
    activity.binding.progress.visibility = View.INVISIBLE
    setAlarmsEnabled(true, application)
    Snackbar.make(
        activity.binding.coordinator,
        R.string.snackbar_restore_successfully,
        Snackbar.LENGTH_LONG
    ).show()
}
