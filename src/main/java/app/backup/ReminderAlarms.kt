/*
 * Brings reminder alarms in line with a flag: when it is off, each reminder's alarm is cancelled
 * by its timeStamp; when it is on, repeating reminders are rolled forward past the current time,
 * saved back through the DAO and scheduled if their date lies in the future.
 */
package app.backup

import app.alarms.AlarmScheduler
import app.database.ReminderDao
import app.model.Reminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

suspend fun setReminderAlarms(enabled: Boolean, reminders: List<Reminder>, reminderDao: ReminderDao, scheduler: AlarmScheduler) {
    // Disabling only cancels alarms; no reminder dates change and nothing is written to the
    // database.
    if (!enabled) {
        for (reminder in reminders) {
            scheduler.cancelReminder(reminder.timeStamp)
        }
        return
    }

    val calendar = Calendar.getInstance()
    // One Calendar is shared across the loop; setting timeInMillis from each reminder's date
    // resets it, so no earlier reminder's offset carries over.
    for (reminder in reminders) {
        calendar.timeInMillis = reminder.date
        // Move repeating reminders forward until they lie in the future
        when (reminder.repeat) {
            1 -> {
                while (reminder.date < System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    reminder.date = calendar.timeInMillis
                }
            }
            2 -> while (reminder.date < System.currentTimeMillis()) {
                calendar.add(
                    Calendar.DAY_OF_MONTH,
                    7
                )
                reminder.date = calendar.timeInMillis
            }
            3 -> while (reminder.date < System.currentTimeMillis()) {
                // Calendar clamps the day when adding months, so Jan 31 becomes Feb 28 (or 29),
                // and later steps continue from that clamped day, giving Mar 28.
                calendar.add(Calendar.MONTH, 1)
                reminder.date = calendar.timeInMillis
            }
            4 -> while (reminder.date < System.currentTimeMillis()) {
                calendar.add(Calendar.YEAR, 1)
                reminder.date = calendar.timeInMillis
            }
        }
        // Every nonzero repeat is written back, even when the date was already in the future and
        // did not change; the DAO call runs on the IO dispatcher.
        if (reminder.repeat != 0) {
            withContext(Dispatchers.IO) {
                reminderDao.updateReminder(reminder)
            }
        }
        // A reminder with repeat 0 whose date has passed is neither advanced nor scheduled.
        if (reminder.date > System.currentTimeMillis()) {
            scheduler.scheduleReminder(reminder)
        }
    }
}
