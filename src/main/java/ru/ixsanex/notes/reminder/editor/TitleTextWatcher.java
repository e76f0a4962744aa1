/*
 * Mirrors the content watcher for the title field. When an existing reminder has a non-empty
 * original title, the first text change posts the title length to titleSelection and commits
 * reminderState. Every change then refreshes the undo and redo buttons.
 */
package ru.ixsanex.notes.reminder.editor;

import android.text.Editable;
import android.text.TextWatcher;

import app.notes.databinding.ReminderEditorBinding;
import app.reminder.editor.EditorReminderViewModel;

public final class TitleTextWatcher implements TextWatcher {

	public TitleTextWatcher(ReminderEditorBinding binding, EditorReminderDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		EditorReminderViewModel viewModel = EditorReminderDialog.getViewModel(this.dialog);
		int textSize = s != null?s.length():0;
		boolean hasTitle;
		if(viewModel.reminderId != null) {
			// A new reminder has no reminderId, so this branch is skipped and only the button
			// refresh runs.
			if(viewModel.originalReminder.title.length() > 0) {
				hasTitle = true;
			} else {
				hasTitle = false;
			}

			// titleLoaded makes this run once; later typing only refreshes the buttons.
			if(hasTitle && !viewModel.titleLoaded) {
				// For a loaded title of 6 characters this posts 6, and CursorSelectionObserver
				// moves the cursor to position 6.
				viewModel.titleSelection.setValue(textSize);
				viewModel.reminderState.commit();
				viewModel.titleLoaded = true;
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
