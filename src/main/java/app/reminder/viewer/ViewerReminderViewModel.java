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
    public final AlarmScheduler alarmHelper;
    public final Context context;
    public final ReminderDao dataSource;
    public final MediatorLiveData<Reminder> reminder;
    public LiveData<Reminder> liveReminder;
    public final CoroutineScope scope;
    public long reminderId;

    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<Boolean> inserted;
    public final MutableLiveData<Boolean> updated;
    public final MutableLiveData<Boolean> deleted;
    public final MutableLiveData<Boolean> failed;

    public ViewerReminderViewModel(
            Context context,
            long reminderId,
            ReminderDao database,
            AlarmScheduler alarmHelper
    ) {
        super();
        this.context = context;
        this.reminderId = reminderId;
        this.dataSource = database;
        this.alarmHelper = alarmHelper;

        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        this.reminder = new MediatorLiveData<>();
        // The source LiveData is queried once for the id given at construction; changing
        // reminderId later does not re-query it.
        LiveData<Reminder> liveReminder = this.liveReminder = this.dataSource.observeReminder(this.reminderId);
        SetValueFunction setValueFunction = new SetValueFunction(this.reminder);
        // Each emission from the database is forwarded into the mediator, so observers of reminder
        // see every database update.
        this.reminder.addSource(liveReminder, new ViewerObserver(setValueFunction));

        // Status flags start with no value until the model sets them.
        this.loading = new MutableLiveData<>();
        this.inserted = new MutableLiveData<>();
        this.updated = new MutableLiveData<>();
        this.deleted = new MutableLiveData<>();
        this.failed = new MutableLiveData<>();
    }
}
