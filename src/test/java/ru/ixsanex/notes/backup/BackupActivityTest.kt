/*
 * Drives the backup screen under Robolectric against the app's real Room database. Each test seeds
 * rows through io, opens the activity, and taps a preference with confirm. It then answers the
 * document picker the activity started with a temporary file, a content URI or a cancel. Outcomes
 * are read from the newest snackbar, the settings store, the rows in the written file and the
 * alarms the scheduler holds. The After hook closes the database after every test.
 */
package ru.ixsanex.notes.backup

import android.app.Activity
import android.app.AlarmManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import app.alarms.AlarmScheduler
import app.model.Note
import app.model.Reminder
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.ixsanex.notes.App
import ru.ixsanex.notes.R
import ru.ixsanex.notes.database.AppDatabase

@RunWith(RobolectricTestRunner::class)
class BackupActivityTest {
    /**
     * Gives each test its own directory for picker targets and backup copies.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so every use calls getInstance again and nothing keeps
     * an instance taken before AppDatabase.closeDatabase, as the restore test needs.
     */
    private val db get() = AppDatabase.getInstance(app)

    @After fun close() = AppDatabase.closeDatabase()

    /** Room refuses queries on the main thread; the app runs them on its IO dispatcher. */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Passes created both as the edit date and as the last argument, the time stamp the DAO looks
     * notes up by, so note("kept", 1) is read back with getNote(1).
     */
    private fun note(title: String, created: Long) = Note(title, "", 0, created, false, false, 0, null, created)

    /**
     * setup drives the activity through create, start and resume, so its fragment and preferences
     * exist when the test reads them.
     */
    private fun open() = Robolectric.buildActivity(BackupActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes the fragment hosted in R.id.backup_fragment; the !! makes a mistyped key fail at this
     * point instead of later.
     */
    private fun BackupActivity.preference(key: String): Preference =
        (supportFragmentManager.findFragmentById(R.id.backup_fragment) as BackupActivity.BackupFragment).findPreference(key)!!

    /** Taps the preference and the positive button of the dialog it opens. */
    private fun BackupActivity.confirm(key: String) {
        preference(key).performClick()
        // Runs the posted work so the dialog exists before ShadowDialog.getLatestDialog reads it.
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the positive button's handler run, which starts the picker that answerPicker then
        // takes from the shadow.
        idle()
    }

    /** Answers the document picker this activity started with the file, or cancels it; returns its request. */
    private fun BackupActivity.answerPicker(file: File?): Intent {
        // Takes the next startActivityForResult request from the shadow's queue; if no picker was
        // started, the null fails here with an exception.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        // A file gives RESULT_OK with its file URI as data, and null gives RESULT_CANCELED with no
        // data, the path cancellingEachPickerLeavesEverythingAsItWas follows for each picker.
        shadowOf(this).receiveResult(request, if (file == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            file?.let { Intent().setData(Uri.fromFile(it)) })
        return request
    }

    /** Waits (for the coroutine that ends in it) until the newest snackbar shows the text. */
    private fun BackupActivity.assertSnackbar(text: Int) {
        var shown: String? = null
        // Polls up to 1000 rounds, because the snackbar appears only after work on another thread
        // ends. Each round advances the main looper's clock by 10 ms and sleeps 10 ms of real
        // time.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            val coordinator = binding.coordinator
            // Reads the coordinator's last child, the place a newly added view takes; a child
            // without the snackbar text view gives null and the loop goes on.
            shown = coordinator.getChildAt(coordinator.childCount - 1)
                .findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
            if (shown == getString(text)) return
            Thread.sleep(10)
        }
        // Reached only when no round matched, so it fails showing the last text seen, or null if
        // none appeared.
        assertEquals(getString(text), shown)
    }

    /**
     * Opens the file with the platform SQLite API rather than Room, so the titles show what the
     * document itself holds, ordered by time_stamp.
     */
    private fun titlesIn(file: File): List<String> {
        val copy = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE)
        val cursor = copy.rawQuery("SELECT title FROM notes_table ORDER BY time_stamp", null)
        // The sequence ends at the first null, which comes once moveToNext is false; a row whose
        // title is null would also end it there.
        val titles = generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        cursor.close()
        copy.close()
        return titles
    }

    @Test
    fun screenShowsTitleAndPreferencesAndASwipeLeavesIt() {
        val activity = open()
        assertEquals("Backup", activity.binding.appBar.collapsingToolbar.title)
        assertFalse((activity.preference("backup_auto") as SwitchPreferenceCompat).isChecked)
        assertNotNull(activity.preference("backup_restore"))

        // The three events share the down time t and come 20 ms apart while x goes from 20 to 400
        // at y 300, a quick rightward drag on binding.left.
        val t = SystemClock.uptimeMillis()
        for ((time, action, x) in listOf(Triple(0, MotionEvent.ACTION_DOWN, 20f),
                Triple(20, MotionEvent.ACTION_MOVE, 200f), Triple(40, MotionEvent.ACTION_UP, 400f))) {
            activity.binding.left.dispatchTouchEvent(MotionEvent.obtain(t, t + time, action, x, 300f, 0))
        }
        // The swipe both finishes this screen and starts MainActivity.
        assertTrue(activity.isFinishing)
        assertEquals(ru.ixsanex.notes.MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun createWritesTheNotesPresentToThePickedDocument() {
        io { db.noteDao().insertNote(note("kept", 1)) }
        val activity = open()
        activity.confirm("backup_create")
        val target = tmp.newFile()
        val request = activity.answerPicker(target)

        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        // The suggested name holds eight digits, an underscore and six digits between notes_ and
        // .db.
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("notes_\\d{8}_\\d{6}\\.db")))
        activity.assertSnackbar(R.string.snackbar_backup_successfully)
        // Reads the document the picker answered with, so this shows the note was written into the
        // picked file.
        assertEquals(listOf("kept"), titlesIn(target))
    }

    @Test
    fun restoreBringsBackAnOlderBackupAndReschedulesItsAlarms() {
        // One hour ahead (3,600,000 ms), so both reminders lie in the future when alarms are set.
        val inAnHour = System.currentTimeMillis() + 3_600_000
        io {
            db.noteDao().insertNote(note("old", 1))
            db.reminderDao().insertReminder(Reminder("call", "", 0, inAnHour, false, 0, null, null, 2))
        }
        // The database is closed before its file is copied, so the copy is taken with no
        // connection open; this copy is the backup the restore reads.
        AppDatabase.closeDatabase()
        val backup = app.getDatabasePath("notes_database").copyTo(tmp.root.resolve("backup.db"))
        // From here the live database differs from the backup: note 1 and reminder 2 go, note 3
        // and reminder 4 (one minute later) come in.
        io {
            db.noteDao().deleteNote(1)
            db.noteDao().insertNote(note("new", 3))
            db.reminderDao().deleteReminder(2)
            db.reminderDao().insertReminder(Reminder("newer", "", 0, inAnHour + 60_000, false, 0, null, null, 4))
        }
        // Sets an alarm for the newer reminder only, so the check below can tell whether the
        // restore dropped it.
        AlarmScheduler.getInstance(app).scheduleReminder(io { db.reminderDao().getReminder(4) })
        App.getSettings().edit().putBoolean("use_biometric", true).apply()

        val activity = open()
        activity.confirm("backup_restore")
        assertEquals(Intent.ACTION_GET_CONTENT, activity.answerPicker(backup).action)
        activity.assertSnackbar(R.string.snackbar_restore_successfully)

        // The backup's note is back and the note added after the copy is gone.
        assertEquals("old", io { db.noteDao().getNote(1) }.title)
        assertNull(io { db.noteDao().getNote(3) })
        // The default of true in this read means it passes only if false is stored, not if the key
        // is merely absent.
        assertFalse(App.getSettings().getBoolean("use_biometric", true))
        // The scheduler keeps the context it was first made with; its alarm manager is the one used.
        val alarms = shadowOf(AlarmScheduler.getInstance(app).getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            .scheduledAlarms.map { it.triggerAtTime }
        // The backup's reminder time is scheduled and the newer reminder's time, 60,000 ms later,
        // is not.
        assertTrue(inAnHour in alarms && inAnHour + 60_000 !in alarms)
    }

    @Test
    fun restoreFromAnUnreadableDocumentReportsAnErrorAndKeepsTheNotes() {
        io { db.noteDao().insertNote(note("kept", 1)) }
        val activity = open()
        activity.confirm("backup_restore")
        // A file URI to a path that was never created, so opening it fails.
        activity.answerPicker(tmp.root.resolve("missing.db"))

        activity.assertSnackbar(R.string.snackbar_restore_error)
        assertEquals("kept", io { db.noteDao().getNote(1) }.title)
    }

    /** A document provider that hands out no descriptor. */
    class NoDescriptorProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Hands out null instead of a descriptor, the case the restore must report as an error.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? = null
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun restoreFromADocumentWithNoDescriptorReportsAnErrorAndKeepsTheNotes() {
        io { db.noteDao().insertNote(note("kept", 1)) }
        // Registers the provider under this authority, so content URIs naming it reach
        // NoDescriptorProvider.
        Robolectric.setupContentProvider(NoDescriptorProvider::class.java, "ru.ixsanex.notes.test")
        val activity = open()
        activity.confirm("backup_restore")
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // Answered by hand because answerPicker only builds file URIs, and this case needs a
        // content URI.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.parse("content://ru.ixsanex.notes.test/backup.db")))

        activity.assertSnackbar(R.string.snackbar_restore_error)
        assertEquals("kept", io { db.noteDao().getNote(1) }.title)
    }

    @Test
    fun autoBackupStoresTheDocumentCopiesTheRowsAndTurnsOff() {
        io { db.noteDao().insertNote(note("auto", 1)) }
        val activity = open()
        val switch = activity.preference("backup_auto") as SwitchPreferenceCompat
        activity.confirm("backup_auto")
        val target = tmp.newFile()
        // The auto backup suggests the fixed name notes_auto.db rather than a stamped one.
        assertEquals("notes_auto.db", activity.answerPicker(target).getStringExtra(Intent.EXTRA_TITLE))
        idle()

        // The picked document's URI is kept as a string in the settings for later automatic
        // backups.
        assertEquals(Uri.fromFile(target).toString(), App.getSettings().getString("backup_auto_uri", null))
        assertTrue(switch.isChecked)
        assertTrue(App.getSettings().getBoolean("backup_auto", false))
        assertEquals(listOf("auto"), titlesIn(target))

        // Confirming again turns auto backup off. The stored URI becomes an empty string rather
        // than being removed, since a missing key would give the null default and fail the check.
        activity.confirm("backup_auto")
        assertEquals("", App.getSettings().getString("backup_auto_uri", null))
        assertFalse(switch.isChecked)
    }

    @Test
    fun cancellingEachPickerLeavesEverythingAsItWas() {
        io { db.noteDao().insertNote(note("kept", 1)) }
        val activity = open()
        activity.confirm("backup_create")
        activity.answerPicker(null)
        // A cancelled create reports that no location was chosen.
        activity.assertSnackbar(R.string.snackbar_no_backup_location)

        activity.confirm("backup_restore")
        activity.answerPicker(null)
        // A cancelled restore reports that no file was chosen.
        activity.assertSnackbar(R.string.snackbar_no_backup_file)

        activity.confirm("backup_auto")
        activity.answerPicker(null)
        assertFalse((activity.preference("backup_auto") as SwitchPreferenceCompat).isChecked)
        // The default of "" makes this pass whether the key is absent or holds an empty string.
        assertEquals("", App.getSettings().getString("backup_auto_uri", ""))
        assertEquals("kept", io { db.noteDao().getNote(1) }.title)
    }
}
