/*
 * Creates NotesListViewModel from the NoteDao given at construction. A null dao throws
 * NullPointerException there rather than at create time.
 */
package app.notes.list;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.database.NoteDao;

import kotlin.jvm.internal.Intrinsics;

public final class NotesListViewModelFactory implements ViewModelProvider.Factory {

    public final NoteDao database;

    public NotesListViewModelFactory(NoteDao dataSource) {
        if (dataSource == null) {
            Intrinsics.throwJavaNpe("dataSource");
            throw null;
        }
        this.database = dataSource;
    }

    @Override public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass == null) {
            Intrinsics.throwJavaNpe("modelClass");
            throw null;
        }
        // This holds for NotesListViewModel or a supertype such as ViewModel.class. Other classes
        // throw IllegalArgumentException.
        if (modelClass.isAssignableFrom(NotesListViewModel.class)) {
            //noinspection unchecked
            return (T) new NotesListViewModel(database);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
