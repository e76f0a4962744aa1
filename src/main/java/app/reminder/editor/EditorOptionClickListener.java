/*
 * Applies a choice from a list dialog in the reminder editor. The clicked item's index becomes the
 * reminder's repeat value, the reminder is republished to observers, and the dialog is closed.
 */
package app.reminder.editor;

import android.content.DialogInterface;

import app.model.Reminder;

import ru.ixsanex.notes.reminder.editor.EditorReminderDialog;

public final class EditorOptionClickListener implements DialogInterface.OnClickListener {
    public final EditorReminderDialog dialog;

    public EditorOptionClickListener(EditorReminderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditorReminderViewModel vm = EditorReminderDialog.getViewModel(this.dialog);
        Reminder reminder = vm.reminder;
        reminder.repeat = i;
        vm.reminderLiveData.setValue(reminder);
        dialogInterface.dismiss();
    }
}
