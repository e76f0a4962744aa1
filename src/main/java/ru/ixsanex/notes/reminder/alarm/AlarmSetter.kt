/*
 * After boot, re-arms the alarms of every reminder not marked completed. Each repeating reminder
 * is first rolled forward past the current time and saved. Automatic backup is then turned off.
 * goAsync keeps the broadcast alive until the coroutine finishes.
 */
package ru.ixsanex.notes.reminder.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.Reminder
import app.alarms.AlarmScheduler
import java.util.Calendar
import ru.ixsanex.notes.App
import ru.ixsanex.notes.database.AppDatabase

/**
 * Helper to resume all reminders after device boot.
 */
class AlarmSetter : BroadcastReceiver() {

    private val scope = CoroutineScope(context = Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action returns at once without starting work.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        // The broadcast is kept alive until the reminders are saved and scheduled.
        val pendingResult = goAsync()
        scope.launch {
            val reminderDao = AppDatabase.getInstance(context).reminderDao()
            val alarmScheduler = AlarmScheduler.getInstance(context)

            // Resume alarms for all reminders
            val reminders: List<Reminder> = withContext(Dispatchers.IO) { reminderDao.getRemindersByCompleted(false) }
            // A single Calendar is reused and is reset to each reminder's date before stepping.
            val calendar = Calendar.getInstance()
            for (note in reminders) {
                calendar.timeInMillis = note.date
                // Each loop repeats its step until the date is no longer in the past. For example,
                // a daily reminder due three and a half days ago moves four days forward and lands
                // half a day ahead.
                when (note.repeat) {
                    1 -> {
                        while (note.date < System.currentTimeMillis()) {
                            calendar.add(Calendar.DATE, 1)
                            note.date = calendar.timeInMillis
                        }
                    }
                    2 -> {
                        while (note.date < System.currentTimeMillis()) {
                            calendar.add(Calendar.DATE, 7)
                            note.date = calendar.timeInMillis
                        }
                    }
                    3 -> {
                        while (note.date < System.currentTimeMillis()) {
                            calendar.add(Calendar.MONTH, 1)
                            note.date = calendar.timeInMillis
                        }
                    }
                    4 -> {
                        while (note.date < System.currentTimeMillis()) {
                            calendar.add(Calendar.YEAR, 1)
                            note.date = calendar.timeInMillis
                        }
                    }
                }
                if (note.repeat != 0) {
                    withContext(Dispatchers.IO) { reminderDao.updateReminder(note) }
                }
                // One-off reminders whose time passed while the device was off stay unscheduled.
                if (note.date > System.currentTimeMillis()) alarmScheduler.scheduleReminder(note)
            }

            // Disable auto backup after device reboot
            val prefs = App.getSettings()
            // This runs on every boot, whatever the reminders are, and it also clears the stored
            // backup location.
            prefs.edit()
                .putBoolean("backup_auto", false)
                .putString("backup_auto_uri", "")
                .apply()
        }.invokeOnCompletion { pendingResult.finish() }
    }
}
