/*
 * Handles taps on a reminder notification's buttons. It loads the reminder keyed by the intent's
 * "time_stamp" extra, then either moves it one hour ahead and reschedules it, or marks it
 * completed. In both cases it saves the change and cancels the shown notification. Database calls
 * run on the IO dispatcher while goAsync keeps the broadcast open until the coroutine ends.
 */
package ru.ixsanex.notes.reminder.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.alarms.AlarmScheduler
import app.database.ReminderDao
import app.model.Reminder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.database.AppDatabase
import java.util.Calendar

class NotificationButton : BroadcastReceiver() {

    private val scope = CoroutineScope(Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent) {
        // finish() runs in invokeOnCompletion, so the broadcast is closed even on the early return
        // when no reminder matches.
        val pendingResult = goAsync()
        scope.launch {
            val timeStamp = intent.getLongExtra("time_stamp", 0)
            val source: ReminderDao = AppDatabase.getInstance(context).reminderDao()
            val scheduler =
                AlarmScheduler.getInstance(context)
            val note: Reminder = withContext(Dispatchers.IO) {
                source.getReminder(timeStamp)
            } ?: return@launch

            when (intent.action) {
                "ru.ixsanex.notes.LATER_REMINDER" -> {
                    // Postpone the reminder by one hour
                    val calendar = Calendar.getInstance()
                    // The hour counts from the moment of the tap, not from the old date: a tap at
                    // 14:20 gives 15:20.
                    calendar.add(Calendar.HOUR, 1)
                    note.date = calendar.timeInMillis
                    withContext(Dispatchers.IO) {
                        source.updateReminder(note)
                    }
                    scheduler.scheduleReminder(note)
                    scheduler.cancelNotification(timeStamp)
                }

                "ru.ixsanex.notes.DONE_REMINDER" -> {
                    note.completed = true
                    withContext(Dispatchers.IO) {
                        source.updateReminder(note)
                    }
                    // Unlike the postpone branch, no new alarm is scheduled here.
                    scheduler.cancelNotification(timeStamp)
                }
            }

        }.invokeOnCompletion { pendingResult.finish() }
    }

}
