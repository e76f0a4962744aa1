/*
 * Runs the coroutine body of ViewerNoteViewModel.insert, which writes one Note through the view
 * model's NoteDao. insert hands a template instance to withContext. withContext calls create to
 * get a fresh copy bound to the real continuation and scope, then runs invokeSuspend on the IO
 * dispatcher.
 */
package app.note.viewer;

import app.database.NoteDaoImpl;
import app.model.Note;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "ru.ixsanex.notes.note.viewer.ViewerNoteViewModel$insert$2",
               f = "ViewerNoteViewModel.kt",l = {},m = "invokeSuspend")
public final class ViewerInsertAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public CoroutineScope scope;

    public final Note note;
    public final ViewerNoteViewModel viewModel;

    public ViewerInsertAction(ViewerNoteViewModel viewModel, Note note, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.note = note;
    }

    // Each run gets its own instance, so the template's null continuation is never resumed. A null
    // completion throws NullPointerException.
    @Override public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion != null) {
            var result = new ViewerInsertAction(this.viewModel, this.note, completion);
            result.scope = (CoroutineScope)value;
            return (Continuation)result;
        } else {
            Intrinsics.throwJavaNpe("completion");
            throw null;
        }
    }

    @Override public final Object invoke(Object value, Object completion) {
        return ((ViewerInsertAction) (Object) create(value, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object result) {
        // If the coroutine was resumed with a failure, that failure is rethrown before the insert
        // runs.
        ResultKt.throwOnFailure(result);
        ((NoteDaoImpl) this.viewModel.database).insertNote(this.note);
        return Unit.INSTANCE;
    }
}
