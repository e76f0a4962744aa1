package app.backup;

@g.n.i.a.e_2(c = "ru.ixsanex.notes.backup.BackupUtilsKt", f = "BackupUtils.kt", l = {109, 113}, m = "alarm")
public final class AlarmContinuation extends g.n.i.a.c_2 {
    public Object result;
    public int label;
    public Object context;
    public boolean enabled;
    public Object notes;
    public Object reminders;
    public Object settings;

    public AlarmContinuation(g.n.c_2 completion) {
        super(completion);
    }

    @Override
    public final Object c(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as resumed, so the alarm function reuses it
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        // Re-enter the suspended alarm function with this continuation
        return f.c.b.b.c0.d_2.a(false, null, this);
    }
}
