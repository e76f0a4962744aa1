/*
 * Shows a confirmation dialog for deleting one reminder, identified by its timestamp and described
 * by the given message. When the dialog is built, the reminder is loaded on the IO dispatcher into
 * a local copy. Confirming deletes the row, cancels its alarm and shows a snackbar. The snackbar's
 * undo action reinserts that copy and reschedules its alarm if the date is still in the future.
 * Both arguments are set through newInstance before the dialog is created.
 */
package ru.ixsanex.notes.reminder.viewer

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import app.database.ReminderDao
import app.notes.ui.FragmentArgumentDelegate
import app.model.Reminder
import app.alarms.AlarmScheduler
import app.shared.ui.view.util.handleClickedView
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ixsanex.notes.R
import ru.ixsanex.notes.database.AppDatabase

class DeleteReminderDialog : AppCompatDialogFragment() {

    /**
     * Main-dispatcher scope, so the assignment to reminder and the alarm calls run back on the
     * main thread after each IO block.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var mTimeStamp: Long by FragmentArgumentDelegate<Long>()

    private var mMessage: String by FragmentArgumentDelegate<String>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val coordinator: View =
            requireActivity().findViewById(R.id.coordinator)
        val btnNewNote =
            requireActivity().findViewById<View?>(R.id.btn_new_note)
        val searchBar =
            requireActivity().findViewById<View?>(R.id.search_bar)
        val app = requireNotNull(activity).application
        val dataSource: ReminderDao = AppDatabase.getInstance(app).reminderDao()
        val alarmScheduler = AlarmScheduler.getInstance(app)
        // Placeholder that is replaced when the load below finishes; undo inserts whatever this
        // variable holds at the moment it is tapped.
        var reminder = Reminder()
        scope.launch {
            reminder = withContext(Dispatchers.IO) {
                // The !! throws if no reminder exists for this timestamp.
                dataSource.getReminder(mTimeStamp)!!
            }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_reminder)
            .setMessage(mMessage)
            .setPositiveButton(
                R.string.button_delete
            ) { di, _ ->
                // Удаляем напоминание и выводим информационное сообщение
                scope.launch {
                    withContext(Dispatchers.IO) {
                        dataSource.deleteReminder(mTimeStamp)
                    }
                    // The alarm is cancelled only after the delete has returned from the IO
                    // context.
                    alarmScheduler.cancelReminder(mTimeStamp)
                }
                val snackbar = Snackbar.make(
                    coordinator,
                    R.string.snackbar_deleted,
                    Snackbar.LENGTH_LONG
                )
                // Anchors above the new-note button when the activity has one, otherwise above the
                // search bar.
                snackbar.anchorView = btnNewNote ?: searchBar
                snackbar.setAction(
                    R.string.button_undo
                ) {
                    scope.launch {
                        withContext(Dispatchers.IO) {
                            dataSource.insertReminder(reminder)
                        }
                        // For example, a reminder whose date has already passed is restored to the
                        // database but gets no new alarm.
                        if (reminder.date > System.currentTimeMillis()) {
                            alarmScheduler.scheduleReminder(reminder)
                        }
                    }
                    handleClickedView(it)
                }
                snackbar.show()
                // The snackbar is attached to the activity's coordinator, so it stays visible
                // after the dialog is dismissed.
                di.dismiss()
            }
            .setNegativeButton(
                R.string.button_cancel,
                CancelClickListener
            )
            .create()
    }

    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    companion object {
        /**
         * Creates the dialog and stores the timestamp and message through the argument delegates,
         * which onCreateDialog then reads.
         */
        fun newInstance(timeStamp: Long, message: String): DeleteReminderDialog {
            val fragment = DeleteReminderDialog()
            fragment.mTimeStamp = timeStamp
            fragment.mMessage = message
            return fragment
        }
    }

}
