/*
 * Swaps an icon's image when an animation starts and, when it ends, saves the reminder and updates
 * its alarm; the save is launched on the view model's scope with Dispatchers.IO and is not awaited
 * before the alarm call.
 */
package app.notes.reminder

import android.animation.Animator
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.model.Reminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.reminder.ReminderFragment

class ReminderAnimatorListener(private val owner: ReminderFragment, private val view: View, private val imageRes: Int, private val reminder: Reminder) :
    Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) = (view as AppCompatImageView).setImageResource(imageRes)

    override fun onAnimationEnd(animation: Animator) {
        val viewModel: ReminderListViewModel = owner.reminderViewModel

        viewModel.scope.launch {
            withContext(Dispatchers.IO) {
                viewModel.database.updateReminder(reminder)
            }
        }

        // Completed reminders have their alarm cancelled by timeStamp; incomplete ones are
        // scheduled only while their date is still ahead of now.
        if (reminder.completed) owner.alarmScheduler.cancelReminder(reminder.timeStamp)
        else if (!reminder.completed && reminder.date > System.currentTimeMillis()) owner.alarmScheduler.scheduleReminder(reminder)
    }
}
