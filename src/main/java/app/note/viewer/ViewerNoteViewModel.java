/*
 * Backs the note viewer. On construction it asks NoteDao for a LiveData of note noteId and relays
 * each value into mediatorNote, which the screen observes. highlighting, sharing, deleting and
 * editing are empty flags for UI actions. insert and update move the DAO write onto the IO
 * dispatcher and resume the caller afterwards.
 */
package app.note.viewer;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.database.NoteDao;
import app.database.NoteDaoImpl;
import app.model.Note;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class ViewerNoteViewModel extends ViewModel {

    public final NoteDao database;

    public final CoroutineScope scope;
    public final Context context;
    public long noteId;
    public LiveData<Note> note;
    public final MediatorLiveData<Note> mediatorNote;
    public final MutableLiveData<Boolean> highlighting;
    public final MutableLiveData<Boolean> sharing;
    public final MutableLiveData<Boolean> deleting;
    public final MutableLiveData<Boolean> editing;

    public ViewerNoteViewModel(Context context, long noteId, NoteDao database) {
        super();
        if (context == null) {
            Intrinsics.throwJavaNpe("context");
            throw null;
        }
        if (database == null) {
            Intrinsics.throwJavaNpe("database");
            throw null;
        }
        this.context = context;
        this.noteId = noteId;
        this.database = database;
        // The scope runs on the main dispatcher and has no Job of its own.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        this.mediatorNote = new MediatorLiveData<>();
        this.note = ((NoteDaoImpl) this.database).observeNote(this.noteId);
        // ViewerObserver passes each emitted Note to ViewerSetValueAdapter, which calls
        // mediatorNote.setValue, so mediatorNote mirrors note.
        Observer<Note> observer = new ViewerObserver(new ViewerSetValueAdapter(this.mediatorNote));
        // MediatorLiveData observes its source only while it has active observers, so the DAO
        // query is followed only while something watches mediatorNote.
        this.mediatorNote.addSource(note, observer);
        this.highlighting = new MutableLiveData<>();
        this.sharing = new MutableLiveData<>();
        this.deleting = new MutableLiveData<>();
        this.editing = new MutableLiveData<>();
    }

    public final Object insert(Note note, Continuation<? super Unit> completion) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(),
            new ViewerInsertAction(this, note, (Continuation) null),
            completion);
        // When withContext suspends, the marker is returned so the caller suspends too; otherwise
        // the write already finished and Unit is returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    public final Object update(Note note, Continuation<? super Unit> completion) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(),
            new ViewerUpdateAction(this, note, (Continuation) null),
            completion);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
