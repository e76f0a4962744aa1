/*
 * A suspend block that loads the reminders whose completed flag is false from the ReminderDao; the
 * alarm routine runs it as a coroutine body and gets the list back as its result.
 */
package app.backup;

import app.database.ReminderDao;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "ru.ixsanex.notes.backup.BackupUtilsKt$alarm$reminders$1", f = "BackupUtils.kt", l = {}, m = "invokeSuspend")
public final class AlarmRemindersLambda extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public CoroutineScope scope;
    public final ReminderDao reminderDao;

    public AlarmRemindersLambda(ReminderDao reminderDao, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.reminderDao = reminderDao;
    }

    @Override
    public final kotlin.coroutines.Continuation<Unit> create(Object scope, kotlin.coroutines.Continuation<?> completion) {
        AlarmRemindersLambda lambda = new AlarmRemindersLambda(reminderDao, completion);
        lambda.scope = (CoroutineScope) scope;
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) lambda;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AlarmRemindersLambda) (Object) create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before any query runs; the block never suspends, so
        // it returns the DAO's list directly.
        kotlin.ResultKt.throwOnFailure(result);
        return reminderDao.getRemindersByCompleted(false);
    }
}
