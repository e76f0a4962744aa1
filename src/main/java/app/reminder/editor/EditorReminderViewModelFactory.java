/*
 * Builds the reminder editor's view model for ViewModelProvider. It hands on the context, reminder
 * id, reminder DAO and alarm scheduler it was constructed with.
 */
package app.reminder.editor;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.database.ReminderDao;
import app.alarms.AlarmScheduler;

public final class EditorReminderViewModelFactory implements ViewModelProvider.Factory {
    /**
     * This id is boxed, so it may be null; it is passed on as it is.
     */
    public final Long reminderId;
    public final ReminderDao dataSource;
    public final AlarmScheduler alarmScheduler;
    public final Context context;

    public EditorReminderViewModelFactory(
            Context context,
            Long reminderId,
            ReminderDao dataSource,
            AlarmScheduler alarmScheduler
    ) {
        this.context = context;
        this.reminderId = reminderId;
        this.dataSource = dataSource;
        this.alarmScheduler = alarmScheduler;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // A requested class that is EditorReminderViewModel or one of its supertypes, such as
        // ViewModel, gets this model. Any other class reaches the exception.
        if (modelClass.isAssignableFrom(EditorReminderViewModel.class)) {
            //noinspection unchecked
            return (T) new EditorReminderViewModel(context, reminderId, dataSource, alarmScheduler);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
