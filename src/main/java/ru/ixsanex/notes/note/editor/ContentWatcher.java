package ru.ixsanex.notes.note.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;

import app.notes.databinding.NoteEditorBinding;
import app.notes.editor.EditorViewModel;

/**
 * Tracks content edits in the same way as TitleWatcher, but uses the contentLoaded flag as its
 * one-time guard.
 */
public final class ContentWatcher implements TextWatcher {
    public final NoteEditorBinding binding;
    public final EditorNoteDialog dialog;

    public ContentWatcher(NoteEditorBinding binding, EditorNoteDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EditorViewModel viewModel = EditorNoteDialog.viewModelOf(this.dialog);
        int length = s != null ? s.length() : 0;
        // For an existing note with content, the first change only moves the cursor to the end
        // and records an undo state; later changes update the note's date.
        if (viewModel.noteId != null && viewModel.originalNote.content.length() > 0 && !viewModel.contentLoaded) {
            // Example: loaded content of 200 characters requests cursor position 200, which places
            // it at the end.
            viewModel.contentCursorLive.setValue(Integer.valueOf(length));
            viewModel.undoHistory.commit();
            viewModel.contentLoaded = true;
        } else {
            viewModel.note.date = System.currentTimeMillis();
            viewModel.noteLive.setValue(viewModel.note);
        }

        ImageButton button = this.binding.undoButton;
        button.setEnabled(EditorNoteDialog.viewModelOf(this.dialog).undoHistory.canUndo());
        button = this.binding.redoButton;
        button.setEnabled(EditorNoteDialog.viewModelOf(this.dialog).undoHistory.canRedo());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
