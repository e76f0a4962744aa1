/*
 * Moves the cursor in the title input (index 0) or content input (index 1) to an offset requested
 * through the view model, then clears the request.
 */
package ru.ixsanex.notes.reminder.editor;

import androidx.lifecycle.Observer;

import app.notes.databinding.ReminderEditorBinding;
import app.reminder.editor.EditorReminderViewModel;

public final class CursorSelectionObserver<T> implements Observer<T> {

	public CursorSelectionObserver(int index, EditorReminderDialog dialog, ReminderEditorBinding binding) {
		this.index = index;
		this.dialog = dialog;
		this.binding = binding;
	}

	@Override
	public final void onChanged(T t) {
		switch(index) {
			case 0:
				Integer titleOffset = (Integer)t;
				// Offsets of 0 are ignored, and writing 0 back makes the reset emission a no-op,
				// so a requested offset such as 5 is applied once; any index other than 0 or 1
				// throws.
				if(titleOffset.intValue() > 0) {
					binding.titleInput.setSelection(titleOffset.intValue());
					EditorReminderViewModel titleModel = EditorReminderDialog.getViewModel(this.dialog);
					titleModel.titleSelection.setValue(0);
				}

				return;
			case 1:
				Integer contentOffset = (Integer)t;
				if(contentOffset.intValue() > 0) {
					binding.contentInput.setSelection(contentOffset.intValue());
					EditorReminderViewModel contentModel = EditorReminderDialog.getViewModel(this.dialog);
					contentModel.contentSelection.setValue(0);
				}

				return;
			default:
				throw null;
		}

	}

	public final int index;
	public final EditorReminderDialog dialog;
	public final ReminderEditorBinding binding;

}
