package app.notes.search

import android.animation.Animator
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.model.Reminder

/**
 * Swaps the icon when the animation starts and saves the reminder once it ends.
 */
class ReminderAnimatorListener(val holder: ReminderHolder, val view: View, val imageResId: Int, val reminder: Reminder) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator): Unit = Unit

    /**
     * The save is launched without waiting, so the callbacks below run before it finishes.
     */
    override fun onAnimationEnd(animation: Animator) {
        holder.activity.viewModel.updateReminder(reminder)
        // A completed reminder is reported as deleted by its timestamp; a pending one is reported
        // as updated only if its date is still ahead.
        if (reminder.completed) {
            holder.callback.onDeleted(reminder.timeStamp)
        } else {
            if (reminder.date > System.currentTimeMillis()) {
                holder.callback.onUpdated(reminder)
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) {
        (view as AppCompatImageView).setImageResource(imageResId)
    }
}
