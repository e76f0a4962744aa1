package app.notes.reminder;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.database.ReminderDao;

public final class ReminderListViewModelFactory implements ViewModelProvider.Factory {

    public final ReminderDao dataSource;

    public ReminderListViewModelFactory(ReminderDao dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype of ReminderListViewModel, such as ViewModel itself,
        // and still builds this model.
        if (modelClass.isAssignableFrom(ReminderListViewModel.class)) {
            //noinspection unchecked
            return (T) new ReminderListViewModel(dataSource);
        }
        // Any other requested class fails fast rather than returning null.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
