/*
 * Handles a fired reminder alarm. It loads the reminder whose timestamp is in the time_stamp
 * extra, posts a notification for it, and moves a repeating reminder to its next date and
 * schedules it again. The work runs in a coroutine on the main dispatcher, with database calls
 * moved to IO, and goAsync keeps the broadcast alive until that coroutine completes. The
 * upcoming_event extra chooses between two notifications: a plain pre-notice that cancels itself
 * on tap, or the full alarm with sound, lights, a refresh broadcast and, for one-off reminders,
 * Done and Later buttons.
 */
package ru.ixsanex.notes.reminder.alarm

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.Reminder
import app.alarms.AlarmScheduler
import java.util.Calendar
import ru.ixsanex.notes.R
import ru.ixsanex.notes.SplashActivity
import ru.ixsanex.notes.database.AppDatabase

/**
 * Shows the notification of a fired reminder and moves repeating reminders to their next date.
 */
class AlarmReceiver : BroadcastReceiver() {

    private val scope = CoroutineScope(context = Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent) {
        // The matching finish() is in invokeOnCompletion, so it also runs after the early return
        // below when no reminder is found.
        val pendingResult = goAsync()
        scope.launch {
            val timeStamp: Long = intent.getLongExtra("time_stamp", 0)
            val upcomingEvent: Boolean = intent.getBooleanExtra("upcoming_event", false)
            val reminderDao = AppDatabase.getInstance(context).reminderDao()
            // If no reminder matches the timestamp, no notification is shown and nothing is
            // rescheduled.
            val note: Reminder = withContext(Dispatchers.IO) { reminderDao.getReminder(timeStamp) } ?: return@launch
            // Long.toInt keeps only the low 32 bits of the timestamp. This one value is the
            // notification id and the request code of every PendingIntent below, so a later alarm
            // for the same reminder replaces its notification.
            val id = note.timeStamp.toInt()
            val alarmScheduler: AlarmScheduler = AlarmScheduler.getInstance(context)
            val intentNotify = Intent(context, SplashActivity::class.java)
            intentNotify.action = "ru.ixsanex.notes.VIEW_REMINDER"
            intentNotify.putExtra("time_stamp", timeStamp)
            val pendingIntent = PendingIntent.getActivity(
                context,
                id,
                intentNotify,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val channelId: String = when (upcomingEvent) {
                true -> "upcoming_reminder"
                false -> "reminder"
            }
            // The scheduler instance is passed where a Context is expected, and it also supplies
            // the strings, color and notification manager used below.
            val builder = NotificationCompat.Builder(alarmScheduler, channelId)
            if (note.title.isNotEmpty()) builder.setContentTitle(note.title)
            if (note.content.isNotEmpty()) builder.setContentText(note.content)
            builder.setContentIntent(pendingIntent)
            builder.setSmallIcon(
                when (upcomingEvent) {
                    true -> R.drawable.ic_event
                    false -> R.drawable.ic_notifications
                }
            )
            builder.setColor(alarmScheduler.getColor(R.color.color_notify_reminder))
            builder.setShowWhen(true)
            builder.setWhen(note.date)
            when (upcomingEvent) {
                true -> {
                    builder.setAutoCancel(true)
                }
                false -> {
                    val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    builder.setSound(uri)
                    builder.setLights(Color.WHITE, 1000, 1000)
                    // Done and Later buttons are added only for one-off reminders (repeat 0). They
                    // share a request code but have different actions, so they stay two separate
                    // PendingIntents rather than one overwriting the other.
                    if (note.repeat == 0) {
                        val intentDone = Intent(alarmScheduler, NotificationButton::class.java)
                        intentDone.action = "ru.ixsanex.notes.DONE_REMINDER"
                        intentDone.putExtra("time_stamp", note.timeStamp)
                        val piDone = PendingIntent.getBroadcast(
                            alarmScheduler, id, intentDone, PendingIntent.FLAG_UPDATE_CURRENT)
                        val actionDone = NotificationCompat.Action(0, alarmScheduler.getString(R.string.button_done), piDone)
                        builder.addAction(actionDone)
                        val intentLater = Intent(alarmScheduler, NotificationButton::class.java)
                        intentLater.action = "ru.ixsanex.notes.LATER_REMINDER"
                        intentLater.putExtra("time_stamp", note.timeStamp)
                        val piLater = PendingIntent.getBroadcast(
                            alarmScheduler, id, intentLater, PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        val actionLater = NotificationCompat.Action(
                            0,
                            alarmScheduler.getString(R.string.button_later),
                            piLater
                        )
                        builder.addAction(actionLater)
                    }

                    builder.setStyle(NotificationCompat.BigTextStyle())
                    builder.setAutoCancel(true)
                }
            }
            val notification = builder.build()
            alarmScheduler.notificationManager.notify(id, notification)
            // This broadcast is sent only for the full alarm, after the notification is posted.
            if (!upcomingEvent) context.sendBroadcast(Intent("ru.ixsanex.notes.UPDATE_REMINDER"))

            // Update date for repeat notes
            if (!upcomingEvent && note.repeat != 0) {
                // Codes 1 to 4 step the stored date by a day, a week, a month or a year, counted
                // from that date rather than from now. For example, a monthly reminder on 31
                // January moves to the last day of February because Calendar clamps the day. Any
                // other nonzero code keeps the same date but still saves and reschedules it.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = note.date
                when (note.repeat) {
                    1 -> calendar.add(Calendar.DATE, 1)
                    2 -> calendar.add(Calendar.DATE, 7)
                    3 -> calendar.add(Calendar.MONTH, 1)
                    4 -> calendar.add(Calendar.YEAR, 1)
                }
                note.date = calendar.timeInMillis
                // The new date is saved before the alarm is scheduled, so the stored reminder
                // matches the armed alarm.
                withContext(Dispatchers.IO) { reminderDao.updateReminder(note) }
                alarmScheduler.scheduleReminder(note)
            }
        }.invokeOnCompletion { pendingResult.finish() }
    }
}
