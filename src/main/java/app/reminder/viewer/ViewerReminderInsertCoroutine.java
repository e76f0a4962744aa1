package app.reminder.viewer;

import c.a.t;

import g.l;
import g.n.i.a.h_2;

import app.model.Reminder;

@g.n.i.a.e_2(
        c = "ru.ixsanex.notes.reminder.viewer.ViewerReminderViewModel$insert$2",
        f = "ViewerReminderViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ViewerReminderInsertCoroutine extends h_2 implements g.p.b.c_2 {
    public t scope;
    public final Reminder reminder;
    public final ViewerReminderViewModel viewModel;

    public ViewerReminderInsertCoroutine(ViewerReminderViewModel viewModel, Reminder reminder, g.n.c_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.reminder = reminder;
    }

    @Override
    public final g.n.c_2<l> a(Object value, g.n.c_2<?> completion) {
        // Each invocation gets a fresh copy holding the launching scope, so one instance is never
        // reused across runs.
        ViewerReminderInsertCoroutine coroutine = new ViewerReminderInsertCoroutine(this.viewModel, this.reminder, completion);
        coroutine.scope = (t) value;
        return (g.n.c_2<l>) (g.n.c_2) coroutine;
    }

    @Override
    public final Object a(Object p1, Object p2) {
        // Creates the copy and starts its body straight away with a unit result.
        return ((ViewerReminderInsertCoroutine) (Object) this.a(p1, (g.n.c_2) p2)).c(l.a);
    }

    @Override
    public final Object c(Object result) {
        g.n.h.a suspended = g.n.h.a.COROUTINE_SUSPENDED;

        // Rethrows if the resumed result holds a failure, before any database work.
        f.c.b.b.c0.d_2.d(result);
        // Insert runs with no suspension points, so it always finishes in one step and never
        // returns the suspended marker.
        this.viewModel.dataSource.insertNote(this.reminder);
        return l.a;
    }
}
