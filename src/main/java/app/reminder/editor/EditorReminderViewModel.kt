/*
 * Holds the state of the reminder editor screen. It loads an existing reminder on start, exposes
 * it and UI requests as LiveData, and saves edits when the ViewModel is cleared. Work runs on its
 * own main-thread scope tied to saveJob, which SaveOrUpdateReminder cancels after saving.
 */
package app.reminder.editor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alarms.AlarmScheduler
import app.database.ReminderDao
import app.model.Reminder
import app.notes.ui.EditHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditorReminderViewModel(
    internal val context: Context,
    @JvmField val reminderId: Long?,
    internal val reminderDao: ReminderDao,
    internal val alarmScheduler: AlarmScheduler) : ViewModel() {

    @JvmField var contentLoaded = false
    @JvmField var titleLoaded = false

    internal val saveJob = Job()
    private val viewModelScope = CoroutineScope(Dispatchers.Main + saveJob)

    @JvmField var reminder = Reminder()
    @JvmField var originalReminder = Reminder()
    @JvmField val reminderLiveData = MutableLiveData<Reminder>()

    @JvmField val reminderState = EditHistory()

    @JvmField val isExpired: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField val titleSelection: MutableLiveData<Int> = MutableLiveData()
    @JvmField val contentSelection: MutableLiveData<Int> = MutableLiveData()
    @JvmField val datePickerRequested: MutableLiveData<Boolean> = MutableLiveData()

    @JvmField val timePickerRequested: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField val repeatDialogRequested: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField val colorDialogRequested: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField val closeRequested: MutableLiveData<Boolean> = MutableLiveData()

    init {
        viewModelScope.launch {
            if (reminderId != null) {
                withContext(Dispatchers.IO) {
                    // originalReminder is read a second time so it can be compared with the edited
                    // reminder at save time. The !! throws if no row has this id.
                    reminder = reminderDao.getReminder(reminderId)!!
                    originalReminder = reminderDao.getReminder(reminderId)!!
                }
                updateExpiredState()
            }
            // For a new reminder (null id), the default Reminder is published without computing
            // the expired state.
            reminderLiveData.value = reminder
        }
    }

    override fun onCleared() {
        // The expired state is recomputed first, because for a new reminder it was never set and
        // the !! below would throw. An expired reminder is not saved; the scope's job is cancelled
        // instead.
        updateExpiredState()
        if (!isExpired.value!!) {
            viewModelScope.launch { SaveOrUpdateReminder(this@EditorReminderViewModel).save() }
        } else saveJob.cancel()
    }

    fun onDateChanged() = updateExpiredState()

    fun updateExpiredState() {
        // Example: a date of 1000 ms with the clock at 1001 ms marks the reminder expired; equal
        // times do not.
        isExpired.value = System.currentTimeMillis() > reminder.date
    }
}
