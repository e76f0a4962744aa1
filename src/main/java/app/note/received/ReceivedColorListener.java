/*
 * Stores a picked color on the received note and re-posts that same Note to the view model's note
 * LiveData so that observers redraw.
 */
package app.note.received;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ru.ixsanex.notes.note.received.ReceivedNoteActivity;

public final class ReceivedColorListener extends Lambda<Unit> implements Function1<Integer, Unit> {

    public final ReceivedNoteActivity activity;

    public ReceivedColorListener(ReceivedNoteActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer value) {
        // A null Integer throws NullPointerException here when it is unboxed.
        int color = value;
        var viewModel = activity.receivedNoteViewModel;
        var note = viewModel.receivedNote;
        note.color = color;
        viewModel.note.setValue(note);
        return Unit.INSTANCE;
    }
}
