package app.notes.reminder;

import e.p.s;
import e.p.t;

import app.database.NoteDataSource;

public final class ReminderListViewModelFactory implements t {

    public final NoteDataSource dataSource;

    public ReminderListViewModelFactory(NoteDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public <T extends s> T a(Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype of ReminderListViewModel, such as s itself,
        // and still builds this model.
        if (modelClass.isAssignableFrom(ReminderListViewModel.class)) {
            //noinspection unchecked
            return (T) new ReminderListViewModel(dataSource);
        }
        // Any other requested class fails fast rather than returning null.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
