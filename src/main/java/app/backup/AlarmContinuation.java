/*
 * Keeps the suspended alarm routine's locals (context, enabled flag, notes, reminders, settings)
 * and its resume point while it waits, then re-enters setAlarmsEnabled with itself once resumed.
 */
package app.backup;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "ru.ixsanex.notes.backup.BackupUtilsKt", f = "BackupUtils.kt", l = {109, 113}, m = "alarm")
public final class AlarmContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public Object context;
    public boolean enabled;
    public Object notes;
    public Object reminders;
    public Object settings;

    public AlarmContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells the re-entered function that it is resuming this continuation
        // rather than starting a fresh call.
        this.label |= Integer.MIN_VALUE;
        // Re-enter the suspended alarm function with this continuation
        return ru.ixsanex.notes.backup.BackupUtilsKt.setAlarmsEnabled(false, null, this);
    }
}
