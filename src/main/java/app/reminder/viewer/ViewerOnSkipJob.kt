package app.reminder.viewer

import app.notes.databinding.ReminderViewerBindingImpl.showReminderDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.Calendar

internal suspend fun ViewerReminderViewModel.onSkip(): Unit = coroutineScope {
    val value = this@onSkip.reminder.value!!
    this@onSkip.alarmScheduler.cancelReminder(value.timeStamp)
    val instance = Calendar.getInstance()
    instance.timeInMillis = value.date
    // Advances the date by the repeat interval; any other repeat value leaves the date unchanged.
    when (value.repeat) {
        1 -> instance.add(Calendar.DAY_OF_MONTH, 1)
        2 -> instance.add(Calendar.DAY_OF_MONTH, 7)
        3 -> instance.add(Calendar.MONTH, 1)
        4 -> instance.add(Calendar.YEAR, 1)
    }
    value.date = instance.timeInMillis
    value.completed = false
    // The old alarm was cancelled above, so the updated date must be stored before a new one is
    // scheduled.
    withContext(Dispatchers.IO) { ViewerReminderUpdateCoroutine(this@onSkip, value, null).invokeSuspend(Unit) }
    if (value.date > System.currentTimeMillis()) {
        this@onSkip.alarmScheduler.scheduleReminder(value)
    }
    showReminderDate(this@onSkip.context, value.date)
    // Raises the flag for observers after the stored row has been updated.
    this@onSkip.skipped.value = true
}
