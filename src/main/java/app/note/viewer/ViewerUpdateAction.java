/*
 * Runs the coroutine body of ViewerNoteViewModel.update, which writes one changed Note through the
 * view model's NoteDao with updateNote. withContext takes the template instance, calls create for
 * a copy tied to its continuation and scope, and runs invokeSuspend on the IO dispatcher.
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

@DebugMetadata(c = "ru.ixsanex.notes.note.viewer.ViewerNoteViewModel$update$2",
               f = "ViewerNoteViewModel.kt",l = {},m = "invokeSuspend")
public final class ViewerUpdateAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public CoroutineScope scope;

    public final Note note;
    public final ViewerNoteViewModel viewModel;

    public ViewerUpdateAction(ViewerNoteViewModel viewModel, Note note, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.note = note;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A new instance for each run keeps the template's null continuation unused. A null
        // completion throws NullPointerException.
        if (completion != null) {
            ViewerUpdateAction action = new ViewerUpdateAction(this.viewModel, this.note, completion);
            action.scope = (CoroutineScope)value;
            return (Continuation)action;
        } else {
            Intrinsics.throwJavaNpe("completion");
            throw null;
        }
    }

    @Override public final Object invoke(Object value, Object completion) {
        // Builds the bound copy and starts it at once with Unit as the incoming result.
        return ((ViewerUpdateAction) (Object) this.create(value, (Continuation<?>) completion))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before any database write.
        ResultKt.throwOnFailure(result);
        ((NoteDaoImpl) this.viewModel.database).updateNote(this.note);
        return Unit.INSTANCE;
    }
}
