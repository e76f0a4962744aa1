package ru.ixsanex.notes.reminder.editor;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import ru.ixsanex.notes.R;

/**
 * Turns one-shot boolean requests from the view model into dialog actions, selected by index.
 */
public final class ActionObserver<T> implements Observer<T> {

	public ActionObserver(int index, Object dialog) {

		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public final void onChanged(T t) {
		switch(index) {
			case 0:
				Boolean colorRequested = (Boolean)t;
				// Null and false both count as no request.
				if(Boolean.valueOf(true).equals(colorRequested)) {
					EditorReminderDialog.showColorDialog((EditorReminderDialog) dialog);
					// The flag is reset after acting so the request does not fire again when the
					// observer is re-attached.
					EditorReminderDialog.getViewModel((EditorReminderDialog) dialog).colorDialogRequested.setValue(Boolean.valueOf(false));
				}

				return;
			case 1:
				Boolean dismissRequested = (Boolean)t;
				if(Boolean.valueOf(true).equals(dismissRequested)) {
					((EditorReminderDialog) dialog).dismiss();
					EditorReminderDialog.getViewModel((EditorReminderDialog) dialog).closeRequested.setValue(Boolean.valueOf(false));
				}

				return;
			case 2:
				Boolean dateRequested = (Boolean)t;
				if(Boolean.valueOf(true).equals(dateRequested)) {
					EditorReminderDialog.showDatePicker((EditorReminderDialog) dialog);
					EditorReminderDialog.getViewModel((EditorReminderDialog) dialog).datePickerRequested.setValue(Boolean.valueOf(false));
				}

				return;
			case 3:
				Boolean timeRequested = (Boolean)t;
				if(Boolean.valueOf(true).equals(timeRequested)) {
					EditorReminderDialog.showTimePicker((EditorReminderDialog) dialog);
					EditorReminderDialog.getViewModel((EditorReminderDialog) dialog).timePickerRequested.setValue(Boolean.valueOf(false));
				}

				return;
			case 4:
				Boolean dateError = (Boolean)t;
				if(Boolean.valueOf(true).equals(dateError)) {
					// No reset follows here, so the toast shows again whenever true is delivered
					// again.
					Toast.makeText(((EditorReminderDialog) dialog).getContext(), R.string.error_date, Toast.LENGTH_SHORT).show();
				}

				return;
			case 5:
				Boolean repeatRequested = (Boolean)t;
				if(Boolean.valueOf(true).equals(repeatRequested)) {
					EditorReminderDialog.showRepeatDialog((EditorReminderDialog) dialog);
					EditorReminderDialog.getViewModel((EditorReminderDialog) dialog).repeatDialogRequested.setValue(Boolean.valueOf(false));
				}

				return;
			default:
				// Indices outside 0 to 5 fail on the first change.
				throw null;
		}

	}

	public final int index;
	public final Object dialog;

}
