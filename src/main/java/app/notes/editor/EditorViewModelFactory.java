/*
 * Creates EditorViewModel with a context, a note id and a NoteDao. context and dao are checked for
 * null, but noteId is a boxed Long that is passed on without a check, so a null reaches
 * EditorViewModel unchanged.
 */
package app.notes.editor;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.database.NoteDao;

import kotlin.jvm.internal.Intrinsics;

public final class EditorViewModelFactory implements ViewModelProvider.Factory {

    public final NoteDao dataSource;
    public final Context context;
    public final Long noteId;

    public EditorViewModelFactory(Context context, Long noteId, NoteDao dataSource) {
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
        this.dataSource = dataSource;
    }

    @Override public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass == null) {
            Intrinsics.throwJavaNpe("modelClass");
            throw null;
        }
        // This matches EditorViewModel or a supertype such as ViewModel.class. Any other class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(EditorViewModel.class)) {
            //noinspection unchecked
            return (T) new EditorViewModel(context, noteId, dataSource);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
