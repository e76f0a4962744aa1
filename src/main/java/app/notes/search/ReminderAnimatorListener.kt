package app.notes.search

import android.animation.Animator
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.model.Reminder
import kotlinx.coroutines.launch

/**
 * Swaps the icon when the animation starts and saves the reminder once it ends.
 */
class ReminderAnimatorListener constructor(val holder: ReminderHolder, val view: View, val imageResId: Int, val reminder: Reminder) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator): Unit = Unit

    /**
     * The save is launched without waiting, so the callbacks below run before it finishes.
     */
    override fun onAnimationEnd(animation: Animator) {
        this@ReminderAnimatorListener.holder.getActivity().viewModel.updateReminder(this@ReminderAnimatorListener.reminder)
        // A completed reminder is reported as deleted by its timestamp; a pending one is reported
        // as updated only if its date is still ahead.
        if (this@ReminderAnimatorListener.reminder.completed) {
            this@ReminderAnimatorListener.holder.getCallback().onDeleted(this@ReminderAnimatorListener.reminder.timeStamp)
        } else {
            if (this@ReminderAnimatorListener.reminder.date > java.lang.System.currentTimeMillis()) {
                this@ReminderAnimatorListener.holder.getCallback().onUpdated(this@ReminderAnimatorListener.reminder)
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) {
        (this@ReminderAnimatorListener.view as AppCompatImageView).setImageResource(this@ReminderAnimatorListener.imageResId)
    }
}
