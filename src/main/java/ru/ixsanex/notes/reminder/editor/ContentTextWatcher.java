/*
 * Reacts to edits of the reminder content field. For an existing reminder with non-empty original
 * content, the first change moves the cursor to the end and commits reminderState. Every change
 * then syncs the undo and redo buttons with that state.
 */
package ru.ixsanex.notes.reminder.editor;

import android.text.Editable;
import android.text.TextWatcher;

import app.notes.databinding.ReminderEditorBinding;
import app.reminder.editor.EditorReminderViewModel;

public final class ContentTextWatcher implements TextWatcher {

	public ContentTextWatcher(ReminderEditorBinding binding, EditorReminderDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		EditorReminderViewModel viewModel = EditorReminderDialog.getViewModel(this.dialog);
		int textSize = s != null?s.length():0;
		boolean hasContent;
		if(viewModel.reminderId != null) {
			if(viewModel.originalReminder.content.length() > 0) {
				hasContent = true;
			} else {
				hasContent = false;
			}

			// contentLoaded guards this block so it runs only once per view model.
			if(hasContent && !viewModel.contentLoaded) {
				// Posting the length, say 8 for "Buy milk", lets CursorSelectionObserver place the
				// cursor at 8 and reset the value to 0.
				viewModel.contentSelection.setValue(textSize);
				viewModel.reminderState.commit();
				viewModel.contentLoaded = true;
			}
		}

		binding.undoButton.setEnabled(EditorReminderDialog.getViewModel(this.dialog).reminderState.canUndo());
		binding.redoButton.setEnabled(EditorReminderDialog.getViewModel(this.dialog).reminderState.canRedo());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final ReminderEditorBinding binding;
	public final EditorReminderDialog dialog;

}
