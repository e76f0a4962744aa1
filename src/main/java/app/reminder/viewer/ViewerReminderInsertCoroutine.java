/*
 * Coroutine body that inserts one reminder through the viewer model's DAO. create makes a fresh
 * instance bound to a scope and a completion, invoke creates one and runs it at once, and
 * invokeSuspend does the insert. The body calls no suspending function, so it finishes in one
 * call.
 */
package app.reminder.viewer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.model.Reminder;

@DebugMetadata(
        c = "ru.ixsanex.notes.reminder.viewer.ViewerReminderViewModel$insert$2",
        f = "ViewerReminderViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ViewerReminderInsertCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public CoroutineScope scope;
    public final Reminder reminder;
    public final ViewerReminderViewModel viewModel;

    public ViewerReminderInsertCoroutine(ViewerReminderViewModel viewModel, Reminder reminder, Continuation completion) {
        // The arity is 2: the coroutine scope and the continuation.
        super(2, completion);
        this.viewModel = viewModel;
        this.reminder = reminder;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        ViewerReminderInsertCoroutine coroutine = new ViewerReminderInsertCoroutine(this.viewModel, this.reminder, completion);
        // The first argument is the CoroutineScope receiver that the coroutine builder passes in.
        coroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call builds a new instance, so the same lambda object can be started more than once
        // without sharing state.
        return ((ViewerReminderInsertCoroutine) (Object) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before any database work is done.
        ResultKt.throwOnFailure(result);
        this.viewModel.dataSource.insertReminder(this.reminder);
        return Unit.INSTANCE;
    }
}
