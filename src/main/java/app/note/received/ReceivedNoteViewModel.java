/*
 * Holds the state of the received-note screen. The Note given at construction is exposed through
 * the note LiveData, and pickColor and done start as empty flags. A Job backs a main-thread
 * coroutine scope, so onCleared can stop any work started in that scope.
 */
package app.note.received;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.database.NoteDao;
import app.model.Note;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

public final class ReceivedNoteViewModel extends ViewModel {

    public final NoteDao database;
    public Job job;
    public final CoroutineScope scope;
    public final Note receivedNote;
    public final MutableLiveData<Note> note;
    public final MutableLiveData<Boolean> pickColor;
    public final MutableLiveData<Boolean> done;

    public ReceivedNoteViewModel(Note receivedNote, NoteDao database) {
        if (receivedNote == null) {
            Intrinsics.throwJavaNpe("receivedNote");
            throw null;
        }
        if (database == null) {
            Intrinsics.throwJavaNpe("database");
            throw null;
        }
        this.receivedNote = receivedNote;
        this.database = database;
        // The job has no parent, so cancelling it in onCleared cancels every coroutine launched in
        // scope.
        this.job = JobKt.Job((Job) null);
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(this.job));
        note = new MutableLiveData<>();
        // The LiveData is seeded with the very object kept in receivedNote, so later edits to
        // receivedNote are what each setValue publishes.
        note.setValue(this.receivedNote);
        pickColor = new MutableLiveData<>();
        done = new MutableLiveData<>();
    }

    @Override protected void onCleared() {
        this.job.cancel((CancellationException) null);
    }
}
