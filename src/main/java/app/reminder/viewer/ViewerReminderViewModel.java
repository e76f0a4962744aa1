package app.reminder.viewer;

import android.content.Context;

import androidx.lifecycle.LiveData;

import c.a.c0;
import c.a.t;

import e.p.m;
import e.p.o;
import e.p.s;

import app.database.NoteDataSource;
import app.model.Reminder;
import app.alarms.AlarmScheduler;

public final class ViewerReminderViewModel extends s {
    public final AlarmScheduler alarmHelper;
    public final Context context;
    public final NoteDataSource dataSource;
    public final m<Reminder> reminder;
    public LiveData<Reminder> liveReminder;
    public final t scope;
    public long reminderId;

    public final o<Boolean> loading;
    public final o<Boolean> inserted;
    public final o<Boolean> updated;
    public final o<Boolean> deleted;
    public final o<Boolean> failed;

    public ViewerReminderViewModel(
            Context context,
            long reminderId,
            NoteDataSource database,
            AlarmScheduler alarmHelper
    ) {
        super();
        this.context = context;
        this.reminderId = reminderId;
        this.dataSource = database;
        this.alarmHelper = alarmHelper;

        this.scope = f.c.b.b.c0.d_2.a(c0.a());
        this.reminder = new m<>();
        // The source LiveData is queried once for the id given at construction; changing
        // reminderId later does not re-query it.
        LiveData<Reminder> liveReminder = this.liveReminder = this.dataSource.getNoteLive(this.reminderId);
        SetValueFunction setValueFunction = new SetValueFunction(this.reminder);
        // Each emission from the database is forwarded into the mediator, so observers of reminder
        // see every database update.
        this.reminder.a(liveReminder, new ViewerObserver(setValueFunction));

        // Status flags start with no value until the model sets them.
        this.loading = new o();
        this.inserted = new o();
        this.updated = new o();
        this.deleted = new o();
        this.failed = new o();
    }
}
