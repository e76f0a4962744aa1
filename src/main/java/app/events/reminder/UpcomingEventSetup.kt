/*
 * Shows the activity's progress bar, loads reminders on the IO dispatcher through
 * LoadRemindersAction, re-arms their alarms on the Default dispatcher, then hides the bar.
 */
package app.events.reminder

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import app.alarms.AlarmScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.R
import ru.ixsanex.notes.database.AppDatabase
import androidx.fragment.app.Fragment

class UpcomingEventSetup(val fragment: Fragment, val context: Context) {

    suspend fun run() {
        // requireActivity throws if the fragment is not attached, so run must be called while it
        // is attached.
        val progress = fragment.requireActivity().findViewById<ProgressBar>(R.id.progress)
        progress.visibility = View.VISIBLE
        val dao = AppDatabase.getInstance(context).reminderDao()
        val alarmScheduler = AlarmScheduler.getInstance(context)

        val events = withContext(Dispatchers.IO) {
            LoadRemindersAction(dao).run()
        }
        withContext(Dispatchers.Default) {
            ScheduleRemindersAction(events, alarmScheduler).run()
        }
        // This line is reached only when both steps finish without throwing.
        progress.visibility = View.INVISIBLE
    }
}
