package ru.ixsanex.notes.reminder.editor;

import android.text.Editable;
import android.text.TextWatcher;

import app.notes.databinding.ReminderEditorBinding;
import app.reminder.editor.EditorReminderViewModel;

/**
 * Watches the title for undo and redo state and for placing the cursor once after an existing
 * reminder loads.
 */
public final class TitleTextWatcher implements TextWatcher {

	public TitleTextWatcher(ReminderEditorBinding p_dialogBinding, EditorReminderDialog p_dialog) {
		this.binding = p_dialogBinding;
		this.dialog = p_dialog;
	}

	@Override
	public void afterTextChanged(Editable p0) {
		EditorReminderViewModel viewModel = EditorReminderDialog.getViewModel(this.dialog);
		// A null Editable is treated as empty text, offset 0.
		int textSize = p0 != null?p0.length():0;
		boolean isNew;
		// Only an existing reminder whose saved title is not empty gets the one-time cursor
		// placement and initial undo snapshot.
		if(viewModel.reminderId != null) {
			if(viewModel.originalReminder.title.length() > 0) {
				isNew = true;
			} else {
				isNew = false;
			}

			// isLoaded makes this run once; later typing only refreshes the buttons.
			if(isNew && !viewModel.isLoaded) {
				// Cursor goes to the end, e.g. a 5-character title puts it at 5.
				viewModel.upcomingOffset.setValue(Integer.valueOf(textSize));
				viewModel.reminderState.saveState();
				viewModel.isLoaded = true;
			}
		}

		binding.undoButton.setEnabled(EditorReminderDialog.getViewModel(this.dialog).reminderState.canUndo());
		binding.redoButton.setEnabled(EditorReminderDialog.getViewModel(this.dialog).reminderState.canRedo());
	}

	@Override
	public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
	}

	@Override
	public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
	}

	public final ReminderEditorBinding binding;
	public final EditorReminderDialog dialog;
}
