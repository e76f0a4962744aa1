package app.backup;

import app.database.NoteDataSource;

import c.a.t;

import g.l;
import g.n.i.a.h_2;

@g.n.i.a.e_2(c = "ru.ixsanex.notes.backup.BackupUtilsKt$alarm$reminders$1", f = "BackupUtils.kt", l = {}, m = "invokeSuspend")
public final class AlarmRemindersLambda extends h_2 implements g.p.b.c_2 {
    public t scope;
    public final NoteDataSource reminders;

    public AlarmRemindersLambda(NoteDataSource reminders, g.n.c_2 completion) {
        super(2, completion);
        this.reminders = reminders;
    }

    @Override
    public final g.n.c_2<l> a(Object scope, g.n.c_2<?> completion) {
        // Each start gets a fresh instance so a running coroutine's scope is never shared.
        AlarmRemindersLambda lambda = new AlarmRemindersLambda(reminders, completion);
        lambda.scope = (t) scope;
        return (g.n.c_2<l>) (g.n.c_2) lambda;
    }

    @Override
    public final Object a(Object scope, Object completion) {
        return ((AlarmRemindersLambda) a(scope, (g.n.c_2) completion)).c(l.a);
    }

    @Override
    public final Object c(Object result) {
        g.n.h.a thisCoroutine = g.n.h.a.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any database work.
        f.c.b.b.c0.d_2.d(result);
        // Returns a value and never suspends, so no state label is needed.
        return reminders.getNotesByPin(false);
    }
}
