package ru.ixsanex.notes.reminder.editor;

import android.text.Editable;
import android.text.TextWatcher;

import app.notes.databinding.ReminderEditorBinding;
import app.reminder.editor.EditorReminderViewModel;

/**
 * Watches the content for undo and redo state and for placing the cursor once after an existing
 * reminder loads.
 */
public final class ContentTextWatcher implements TextWatcher {

	public ContentTextWatcher(ReminderEditorBinding p_dialogBinding, EditorReminderDialog p_dialog) {
		this.binding = p_dialogBinding;
		this.dialog = p_dialog;
	}

	@Override
	public void afterTextChanged(Editable p0) {
		EditorReminderViewModel viewModel = EditorReminderDialog.getViewModel(this.dialog);
		int textSize = p0 != null?p0.length():0;
		boolean hasContent;
		// Only an existing reminder with saved content gets the one-time cursor placement and
		// initial snapshot.
		if(viewModel.reminderId != null) {
			if(viewModel.originalReminder.content.length() > 0) {
				hasContent = true;
			} else {
				hasContent = false;
			}

			// isSaving guards this block so it runs only once per view model.
			if(hasContent && !viewModel.isSaving) {
				// Cursor goes to the end of the loaded content, e.g. 12 characters gives offset
				// 12.
				viewModel.repeatCount.setValue(Integer.valueOf(textSize));
				viewModel.reminderState.saveState();
				viewModel.isSaving = true;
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
