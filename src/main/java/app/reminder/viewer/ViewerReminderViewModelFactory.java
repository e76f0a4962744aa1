/*
 * Builds the reminder viewer's model for ViewModelProvider. It passes on the context, the reminder
 * id, the DAO and the alarm scheduler it was given.
 */
package app.reminder.viewer;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.database.ReminderDao;
import app.alarms.AlarmScheduler;

public final class ViewerReminderViewModelFactory implements ViewModelProvider.Factory {
    /**
     * This id is a primitive long, so it always has a value.
     */
    public final long reminderId;
    public final ReminderDao dataSource;
    public final AlarmScheduler alarmScheduler;
    public final Context context;

    public ViewerReminderViewModelFactory(
            Context context,
            long reminderId,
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
        // Requests for ViewerReminderViewModel or any of its supertypes are served. Any other
        // class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ViewerReminderViewModel.class)) {
            //noinspection unchecked
            return (T) new ViewerReminderViewModel(context, reminderId, dataSource, alarmScheduler);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
