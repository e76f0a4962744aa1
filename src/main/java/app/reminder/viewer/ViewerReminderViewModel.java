/*
 * Backs the screen that shows a single reminder. It observes one reminder by id from the DAO and
 * copies each emission into a MediatorLiveData, which the screen can watch instead of the DAO's
 * LiveData. It also holds a coroutine scope on the main dispatcher, the context, the alarm
 * scheduler and five Boolean LiveData flags.
 */
package app.reminder.viewer;

import android.content.Context;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import app.database.ReminderDao;
import app.model.Reminder;
import app.alarms.AlarmScheduler;

public final class ViewerReminderViewModel extends ViewModel {
    public final AlarmScheduler alarmScheduler;
    public final Context context;
    public final ReminderDao dataSource;
    public final MediatorLiveData<Reminder> reminder;
    public LiveData<Reminder> liveReminder;
    public final CoroutineScope scope;
    public long reminderId;

    public final MutableLiveData<Boolean> titleChanged;
    public final MutableLiveData<Boolean> skipped;
    public final MutableLiveData<Boolean> shareRequested;
    public final MutableLiveData<Boolean> deleteRequested;
    public final MutableLiveData<Boolean> editRequested;

    public ViewerReminderViewModel(
            Context context,
            long reminderId,
            ReminderDao database,
            AlarmScheduler alarmScheduler
    ) {
        super();
        this.context = context;
        this.reminderId = reminderId;
        this.dataSource = database;
        this.alarmScheduler = alarmScheduler;

        // The insert and update coroutines reach the DAO through this model's dataSource field.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        this.reminder = new MediatorLiveData<>();
        // The source is read once, for the id given at construction; changing reminderId later
        // does not re-query.
        this.liveReminder = this.dataSource.observeReminder(this.reminderId);
        // Each value flows from ViewerObserver to SetValueFunction to reminder.setValue. A
        // mediator observes its sources only while it has an active observer of its own.
        this.reminder.addSource(this.liveReminder, new ViewerObserver(new SetValueFunction(this.reminder)));

        // Flags created without a value return null from getValue until something sets them.
        this.titleChanged = new MutableLiveData<>();
        this.skipped = new MutableLiveData<>();
        this.shareRequested = new MutableLiveData<>();
        this.deleteRequested = new MutableLiveData<>();
        this.editRequested = new MutableLiveData<>();
    }
}
