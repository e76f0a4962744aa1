/*
 * Creates ViewerNoteViewModel with the stored context, note id and NoteDao. context and dao must
 * be non-null, while noteId is a primitive and is passed on as given.
 */
package app.note.viewer;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.database.NoteDao;

import kotlin.jvm.internal.Intrinsics;

public final class ViewerNoteViewModelFactory implements ViewModelProvider.Factory {

    public final Context context;
    public final long noteId;
    public final NoteDao database;

    public ViewerNoteViewModelFactory(Context context, long noteId, NoteDao dataSource) {
        if (context == null) {
            Intrinsics.throwJavaNpe("context");
            throw null;
        }
        if (dataSource == null) {
            Intrinsics.throwJavaNpe("dataSource");
            throw null;
        }
        this.context = context;
        this.noteId = noteId;
        this.database = dataSource;
    }

    @Override public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass == null) {
            Intrinsics.throwJavaNpe("modelClass");
            throw null;
        }
        // This is true for ViewerNoteViewModel itself or any supertype such as ViewModel.class.
        // Every other requested class gets the IllegalArgumentException.
        if (modelClass.isAssignableFrom(ViewerNoteViewModel.class)) {
            //noinspection unchecked
            return (T) new ViewerNoteViewModel(context, noteId, database);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }

}
