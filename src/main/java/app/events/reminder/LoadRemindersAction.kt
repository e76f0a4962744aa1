package app.events.reminder

import app.database.NoteDataSource
import app.model.Reminder

class LoadRemindersAction(val reminderDao: NoteDataSource) {

    /**
     * Passes false to getNotesByPin; its filtering lives in NoteDataSource.
     */
    suspend fun run(): List<Reminder> = reminderDao.getNotesByPin(false)
}
