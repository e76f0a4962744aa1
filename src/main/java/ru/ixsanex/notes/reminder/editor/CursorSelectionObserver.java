package ru.ixsanex.notes.reminder.editor;

import androidx.lifecycle.Observer;

import app.notes.databinding.ReminderEditorBinding;
import app.reminder.editor.EditorReminderViewModel;

/**
 * Moves the cursor to an offset the view model publishes, then resets it so the move happens once.
 */
public final class CursorSelectionObserver<T> implements Observer<T> {

	public CursorSelectionObserver(int p_index, Object p_dialog, Object p_dialogBinding) {
		this.index = p_index;
		this.dialog = p_dialog;
		this.binding = p_dialogBinding;
	}

	@Override
	public final void onChanged(T t) {
		switch(index) {
			case 0:
				Integer titleOffset = (Integer)t;
				// An offset of 0 is the reset value written back below, so it is skipped and the
				// observer does not loop.
				if(titleOffset.intValue() > 0) {
					((ReminderEditorBinding) binding).titleInput.setSelection(titleOffset.intValue());
					EditorReminderViewModel titleModel = EditorReminderDialog.getViewModel((EditorReminderDialog) this.dialog);
					titleModel.upcomingOffset.setValue(Integer.valueOf(0));
				}

				return;
			case 1:
				Integer contentOffset = (Integer)t;
				if(contentOffset.intValue() > 0) {
					((ReminderEditorBinding) binding).contentInput.setSelection(contentOffset.intValue());
					EditorReminderViewModel contentModel = EditorReminderDialog.getViewModel((EditorReminderDialog) this.dialog);
					contentModel.repeatCount.setValue(Integer.valueOf(0));
				}

				return;
			default:
				// Only indices 0 and 1 are valid; any other index fails on the first change.
				throw null;
		}

	}

	public final int index;
	public final Object dialog;
	public final Object binding;

}
