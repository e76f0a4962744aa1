package app.notes.reminder;

import androidx.lifecycle.LiveData;

import c.a.c0;
import c.a.t;

import e.p.o;
import e.p.s;

import app.database.NoteDataSource;
import app.model.Reminder;

import java.util.List;

public final class ReminderListViewModel extends s {
    public o<Boolean> loading;
    public final t scope;
    public final LiveData<List<Reminder>> reminders;
    public final NoteDataSource database;

    public ReminderListViewModel(NoteDataSource database) {
        super();
        this.database = database;

        // The scope is built from the value returned by c0.a(); coroutines launched here run on
        // it.
        this.scope = f.c.b.b.c0.d_2.a(c0.a());

        this.reminders = this.database.observeAllNotes();
        this.loading = new o();
        // Loading starts true; nothing in this class sets it back to false.
        this.loading.b(true);
    }

}
