package app.events.reminder

import app.database.ReminderDao
import app.model.Reminder

class LoadRemindersAction(val reminderDao: ReminderDao) {

    /**
     * Passes false to getRemindersByCompleted; its filtering lives in ReminderDao.
     */
    suspend fun run(): List<Reminder> = reminderDao.getRemindersByCompleted(false)
}
