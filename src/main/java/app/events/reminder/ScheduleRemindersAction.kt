/*
 * Re-arms alarms for a list of reminders, cancelling each one by its timeStamp before scheduling
 * it again.
 */
package app.events.reminder

import app.alarms.AlarmScheduler
import app.model.Reminder

class ScheduleRemindersAction(val events: List<Reminder>, val alarmScheduler: AlarmScheduler) {

    fun run() {
        for (event in events) {
            alarmScheduler.cancelReminder(event.timeStamp)
            // Reminders whose date is now or already past stay cancelled.
            if (event.date > System.currentTimeMillis()) {
                alarmScheduler.scheduleReminder(event)
            }
        }
    }
}
