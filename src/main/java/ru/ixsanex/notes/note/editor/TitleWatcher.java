/*
 * Watches title edits in the editor. On an existing note's first title change it asks for the
 * cursor at the end and commits an undo state; on any other change it stamps the note's date and
 * republishes noteLive. Either way it then refreshes the undo and redo buttons.
 */
package ru.ixsanex.notes.note.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;

import app.notes.databinding.NoteEditorBinding;
import app.notes.editor.EditorViewModel;

public final class TitleWatcher implements TextWatcher {
    public final NoteEditorBinding binding;
    public final EditorNoteDialog dialog;

    public TitleWatcher(NoteEditorBinding binding, EditorNoteDialog dialog) {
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
        // For an existing note with a title, the first change only moves the cursor to the end
        // and records an undo state; later changes update the note's date.
        if (viewModel.noteId != null && viewModel.originalNote.title.length() > 0 && !viewModel.titleLoaded) {
            // For a loaded title 'Shopping' this posts 8, which CursorObserver type 0 applies and
            // then resets to 0.
            viewModel.titleCursorLive.setValue(Integer.valueOf(length));
            viewModel.undoHistory.commit();
            viewModel.titleLoaded = true;
        } else {
            viewModel.note.date = System.currentTimeMillis();
            viewModel.noteLive.setValue(viewModel.note);
        }

        // Recomputed after every change, because both commits and edits change what the undo
        // history can step back or forward to.
        ImageButton button = this.binding.undoButton;
        button.setEnabled(EditorNoteDialog.viewModelOf(this.dialog).undoHistory.canUndo());
        button = this.binding.redoButton;
        button.setEnabled(EditorNoteDialog.viewModelOf(this.dialog).undoHistory.canRedo());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
