/*
 * Builds ReceivedNoteViewModel for a ViewModelProvider and passes along the note and NoteDao it
 * was given. Both are required, and a null one throws NullPointerException at construction.
 */
package app.note.received;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.database.NoteDao;
import app.model.Note;

import kotlin.jvm.internal.Intrinsics;

public final class ReceivedNoteViewModelFactory implements ViewModelProvider.Factory {

    public final Note receivedNote;
    public final NoteDao database;

    public ReceivedNoteViewModelFactory(Note receivedNote, NoteDao dataSource) {
        if (receivedNote == null) {
            Intrinsics.throwJavaNpe("receivedNote");
            throw null;
        }
        if (dataSource == null) {
            Intrinsics.throwJavaNpe("dataSource");
            throw null;
        }
        this.receivedNote = receivedNote;
        this.database = dataSource;
    }

    @Override public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass == null) {
            Intrinsics.throwJavaNpe("modelClass");
            throw null;
        }
        // This passes when the requested class is ReceivedNoteViewModel or a supertype such as
        // ViewModel.class. Any other class, including an unrelated ViewModel subclass, reaches the
        // IllegalArgumentException below.
        if (modelClass.isAssignableFrom(ReceivedNoteViewModel.class)) {
            //noinspection unchecked
            return (T) new ReceivedNoteViewModel(receivedNote, database);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
