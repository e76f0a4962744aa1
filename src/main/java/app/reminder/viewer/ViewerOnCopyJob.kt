package app.reminder.viewer

import app.notes.databinding.ReminderViewerBindingImpl.showReminderDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.model.Reminder

/**
 * Saves a copy of the current reminder under a new id, then switches the screen to observe the
 * copy instead of the original.
 */
internal suspend fun ViewerReminderViewModel.onCopy(): Unit = coroutineScope {
    val value = this@onCopy.reminder.value?.let { Reminder.copy(it, null, null, 0, 0L, false, 0, null, null, System.currentTimeMillis(), 255) } ?: return@coroutineScope
    withContext(Dispatchers.IO) { ViewerReminderInsertCoroutine(this@onCopy, value, null).invokeSuspend(Unit) }
    this@onCopy.reminder.removeSource(this@onCopy.liveReminder)
    // The copy's timestamp doubles as its id, so it must be read after the insert above.
    this@onCopy.reminderId = value.timeStamp
    this@onCopy.liveReminder = this@onCopy.dataSource.observeReminder(this@onCopy.reminderId)
    this@onCopy.reminder.addSource(
        this@onCopy.liveReminder,
        ViewerObserver(this@onCopy.reminder::setValue)
    )
    // Only pending copies get an alarm, and only when the date is still ahead of now.
    if (!value.completed) {
        if (value.date > System.currentTimeMillis()) {
            this@onCopy.alarmScheduler.scheduleReminder(value)
        }

        showReminderDate(this@onCopy.context, value.date)
    }
}
