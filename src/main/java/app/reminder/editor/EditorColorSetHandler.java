package app.reminder.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.model.Reminder;

import ru.ixsanex.notes.reminder.editor.EditorReminderDialog;

/**
 * The colour chosen in the reminder editor's picker. It is stored on the editor view model's
 * reminder.
 */
public final class EditorColorSetHandler extends Lambda implements Function1 {
    public final EditorReminderDialog dialog;

    public EditorColorSetHandler(EditorReminderDialog dialog) {
        // Arity 1: one argument, the colour.
        super(1);
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object value) {
        // The incoming value is boxed as a Number; its int value is stored as the reminder's
        // color.
        int color = ((Number) value).intValue();
        // Throws ClassCastException if the value is not a Number.
        EditorReminderViewModel vm = EditorReminderDialog.getViewModel(this.dialog);
        Reminder reminder = vm.reminder;
        reminder.color = color;
        // The same Reminder instance is mutated and re-posted so observers of reminderLiveData see
        // the change.
        vm.reminderLiveData.setValue(reminder);
        return Unit.INSTANCE;
    }
}
