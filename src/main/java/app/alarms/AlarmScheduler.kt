/*
 * Schedules and cancels reminder alarms through AlarmManager and clears their notifications, using
 * one process-wide instance obtained through getInstance. Each reminder uses two broadcast request
 * codes: its timestamp truncated to Int for the main alarm, and that value plus one for the
 * optional alarm an hour earlier. Both alarms target AlarmReceiver, and cancelReminder rebuilds
 * the same two PendingIntents so AlarmManager can match and drop them. On Android 8.0 and later,
 * creating the instance also registers the notification channels.
 */
package app.alarms

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.app.NotificationManagerCompat
import app.model.Reminder
import ru.ixsanex.notes.App
import ru.ixsanex.notes.R
import ru.ixsanex.notes.reminder.alarm.AlarmReceiver
import java.util.concurrent.TimeUnit

class AlarmScheduler private constructor(context: Context): ContextWrapper(context) {
    val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this)
    private val alarmManager: AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * The id must be the reminder's timeStamp, because the request codes rebuilt here have to
     * equal those used in scheduleReminder. Extras are not part of PendingIntent matching, so a
     * bare intent is enough. The notification is cancelled under the same Int id.
     */
    fun cancelReminder(id: Long) {
        val alarmIntent = Intent(this@AlarmScheduler, AlarmReceiver::class.java)
        val reminderIntent = PendingIntent.getBroadcast(
            this@AlarmScheduler, id.toInt(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val upcomingReminderIntent = PendingIntent.getBroadcast(
            this@AlarmScheduler, id.toInt() + 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager.cancel(reminderIntent)
        alarmManager.cancel(upcomingReminderIntent)
        notificationManager.cancel(null, id.toInt())
    }

    fun scheduleReminder(reminder: Reminder) {
        val alarmIntent = Intent(this@AlarmScheduler, AlarmReceiver::class.java).apply {
            putExtra("time_stamp", reminder.timeStamp)
        }
        val reminderIntent = PendingIntent.getBroadcast(
            this@AlarmScheduler, reminder.timeStamp.toInt(), alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)

        // The main alarm fires exactly at reminder.date and is allowed while the device idles.
        // Example: a reminder dated 15:00 fires at 15:00, and with the setting on, the upcoming
        // alarm below is set for 14:00.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.date, reminderIntent)
        if (App.getSettings().getBoolean("notification_upcoming_event", false)) {
            // Extra alarm one hour ahead; its request code is the reminder's code + 1
            alarmIntent.putExtra("upcoming_event", true)
            val upcomingReminderIntent = PendingIntent.getBroadcast(
                this@AlarmScheduler, reminder.timeStamp.toInt() + 1, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)
            val aheadTime = TimeUnit.HOURS.toMillis(1)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, reminder.date - aheadTime, upcomingReminderIntent)
        }
    }

    fun cancelNotification(id: Long) {
        notificationManager.cancel(null, id.toInt())
    }

    companion object {
        @Volatile
        private var INSTANCE: AlarmScheduler? = null

        fun getInstance(context: Context): AlarmScheduler {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside the lock stops two threads from both constructing one.
            // The context passed on later calls is ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AlarmScheduler(context).also { INSTANCE = it }
            }
        }
    }

    /**
     * This block runs after the property initializers above, so notificationManager is already
     * set. The reminder channel vibrates and lights up at default importance, while the upcoming
     * channel is silent at low importance.
     */
    init {
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val reminderChannel = NotificationChannel("reminder",
                getString(R.string.notify_channel_reminder),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply { enableVibration(true);
                     enableLights(true); lockscreenVisibility = Notification.VISIBILITY_PRIVATE; }

            val upcomingReminderChannel = NotificationChannel("upcoming_reminder",
                getString(R.string.notify_channel_upcoming_reminder),
                NotificationManager.IMPORTANCE_LOW
            ).apply { enableVibration(false);
                     enableLights(false); lockscreenVisibility = Notification.VISIBILITY_PRIVATE; }

            val notificationChannels = listOf(reminderChannel, upcomingReminderChannel)
            notificationManager.createNotificationChannels(notificationChannels)
            notificationManager.deleteNotificationChannel("important_reminder")
        }
    }
}
