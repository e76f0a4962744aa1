/*
 * Supplies a reminder list screen with a live list of every reminder read from the DAO, a loading
 * flag and a coroutine scope. All three are set once, in the constructor.
 */
package app.notes.reminder;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import app.database.ReminderDao;
import app.model.Reminder;

import java.util.List;

public final class ReminderListViewModel extends ViewModel {
    public MutableLiveData<Boolean> loading;
    public final CoroutineScope scope;
    public final LiveData<List<Reminder>> reminders;
    public final ReminderDao database;

    public ReminderListViewModel(ReminderDao database) {
        super();
        this.database = database;

        // The scope is built from the main dispatcher; coroutines launched here run on
        // it.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());

        // The DAO's LiveData is exposed as it is, so observers see each change the DAO emits.
        this.reminders = this.database.observeAllReminders();
        this.loading = new MutableLiveData<>();
        // LiveData.setValue must run on the main thread, so this model has to be built there; the
        // flag starts as true.
        this.loading.setValue(true);
    }

}
