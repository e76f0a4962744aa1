/*
 * Turns one-shot boolean requests from the reminder editor view model into actions on the owning
 * dialog. The index given at construction picks the action: 0 color picker, 1 dismiss, 2 date
 * picker, 3 time picker, 4 expired-date toast, 5 repeat chooser. EditorReminderDialog registers
 * one instance per LiveData flag.
 */
package ru.ixsanex.notes.reminder.editor;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import ru.ixsanex.notes.R;

public final class ActionObserver<T> implements Observer<T> {

	public ActionObserver(int index, EditorReminderDialog dialog) {

		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public final void onChanged(T t) {
		// Only a TRUE value acts; false or null passes silently, and an index outside 0 to 5
		// throws on the first value delivered.
		switch(index) {
			case 0:
				Boolean colorRequested = (Boolean)t;
				if(Boolean.TRUE.equals(colorRequested)) {
					EditorReminderDialog.showColorDialog(dialog);
					// Writing false back means a new observer, which LiveData hands the latest
					// value, does not open the picker a second time.
					EditorReminderDialog.getViewModel(dialog).colorDialogRequested.setValue(false);
				}

				return;
			case 1:
				Boolean dismissRequested = (Boolean)t;
				if(Boolean.TRUE.equals(dismissRequested)) {
					dialog.dismiss();
					EditorReminderDialog.getViewModel(dialog).closeRequested.setValue(false);
				}

				return;
			case 2:
				Boolean dateRequested = (Boolean)t;
				if(Boolean.TRUE.equals(dateRequested)) {
					EditorReminderDialog.showDatePicker(dialog);
					EditorReminderDialog.getViewModel(dialog).datePickerRequested.setValue(false);
				}

				return;
			case 3:
				Boolean timeRequested = (Boolean)t;
				if(Boolean.TRUE.equals(timeRequested)) {
					EditorReminderDialog.showTimePicker(dialog);
					EditorReminderDialog.getViewModel(dialog).timePickerRequested.setValue(false);
				}

				return;
			case 4:
				Boolean dateError = (Boolean)t;
				if(Boolean.TRUE.equals(dateError)) {
					Toast.makeText(dialog.getContext(), R.string.error_date, Toast.LENGTH_SHORT).show();
				}

				return;
			case 5:
				Boolean repeatRequested = (Boolean)t;
				if(Boolean.TRUE.equals(repeatRequested)) {
					EditorReminderDialog.showRepeatDialog(dialog);
					EditorReminderDialog.getViewModel(dialog).repeatDialogRequested.setValue(false);
				}

				return;
			default:
				throw null;
		}

	}

	public final int index;
	public final EditorReminderDialog dialog;

}
