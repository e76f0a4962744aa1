package ru.ixsanex.notes.backup

import android.content.Context
import android.net.Uri
import android.view.View
import app.alarms.AlarmScheduler
import app.backup.AlarmRemindersLambda
import app.backup.setReminderAlarms
import app.model.Reminder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.R
import ru.ixsanex.notes.database.AppDatabase
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel

/**
 * Writes a copy of the database file to the document behind uri, showing progress and a snackbar
 * with the outcome.
 */
suspend fun createBackup(activity: BackupActivity, uri: Uri) {
    activity.binding.progress.visibility = View.VISIBLE
    // Any Exception ends in the error snackbar, including a null descriptor from copyToUri. The
    // progress bar is hidden in both cases.
    val message = try {
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher, before the copy.
            AppDatabase.prepareForBackup()
            // The database file is read from the app's database path under the name
            // notes_database.
            copyToUri(activity, activity.getDatabasePath("notes_database"), uri)
        }
        R.string.snackbar_backup_successfully
    } catch (e: Exception) {
        R.string.snackbar_backup_error
    }
    activity.binding.progress.visibility = View.INVISIBLE
    Snackbar.make(activity.binding.coordinator, message, Snackbar.LENGTH_LONG).show()
}

/** Copies file over the document behind uri. */
fun copyToUri(context: Context, file: File, uri: Uri) {
    // Mode "wt" truncates the target, so a shorter backup leaves no old bytes at its end. A null
    // descriptor throws NullPointerException.
    context.contentResolver.openFileDescriptor(uri, "wt")!!.use {
        // use closes the descriptor. copyChannel closes both channels.
        copyChannel(FileInputStream(file).channel, FileOutputStream(it.fileDescriptor).channel)
    }
}

/** Copies all of src into dst and closes both. */
fun copyChannel(src: FileChannel?, dst: FileChannel) {
    try {
        // With a null src nothing is copied, but dst is still closed.
        src?.transferTo(0, src.size(), dst)
    } finally {
        src?.close()
        dst.close()
    }
}

/**
 * Cancels the alarms of all pending reminders (enabled false), or rolls repeating ones forward and
 * schedules those still ahead (enabled true).
 */
suspend fun setAlarmsEnabled(enabled: Boolean, context: Context) {
    val reminderDao = AppDatabase.getInstance(context).reminderDao()
    // The reminders are loaded on the IO dispatcher. The alarms are then set from the caller's
    // context.
    val pending = withContext(Dispatchers.IO, AlarmRemindersLambda(reminderDao, null) as suspend CoroutineScope.() -> List<Reminder>)
    setReminderAlarms(enabled, pending, reminderDao, AlarmScheduler.getInstance(context))
}
