/*
 * Persists the editor's reminder when it differs from the loaded original, then reschedules its
 * alarms.
 */
package app.reminder.editor

import app.notes.databinding.ReminderViewerBindingImpl.showReminderDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveOrUpdateReminder(private val viewModel: EditorReminderViewModel) {
    suspend fun save() {
        if (viewModel.originalReminder != viewModel.reminder) {
            val reminder = viewModel.reminderLiveData.value!!
            // Only reminders with a title or content are stored
            if (reminder.title.isNotBlank().or(reminder.content.isNotBlank())) {
                if (viewModel.reminderId == null) {
                    withContext(Dispatchers.IO) { viewModel.reminderDao.insertReminder(reminder) }
                } else {
                    // An edited reminder is marked not completed, and its old alarms, keyed by the
                    // timestamp, are cancelled before fresh ones are scheduled below.
                    reminder.completed = false
                    withContext(Dispatchers.IO) { viewModel.reminderDao.updateReminder(reminder) }
                    viewModel.alarmScheduler.cancelReminder(reminder.timeStamp)
                }
                viewModel.alarmScheduler.scheduleReminder(reminder)
                showReminderDate(viewModel.context, reminder.date)
            }
        }
        // Cancelling saveJob ends the ViewModel's scope whether or not anything was saved.
        viewModel.saveJob.cancel()
    }
}
