/*
 * Applies the cursor positions requested through EditorViewModel's title and content cursor
 * LiveData, such as the text length that TitleWatcher or ContentWatcher posts after a note loads.
 */
package ru.ixsanex.notes.note.editor;

import androidx.lifecycle.Observer;

import app.notes.databinding.NoteEditorBinding;

/**
 * Moves the cursor to a requested position: type 0 in the title, type 1 in the content.
 */
public final class CursorObserver implements Observer<Integer> {
    public final int observerType;
    public final EditorNoteDialog dialog;
    public final NoteEditorBinding binding;

    public CursorObserver(int observerType, EditorNoteDialog dialog, NoteEditorBinding binding) {
        this.observerType = observerType;
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public final void onChanged(Integer position) {
        int type = this.observerType;
        if (type != 0) {
            if (type != 1) {
                throw null;
            }
            // Zero doubles as the 'no request' value, so only positive positions move the cursor;
            // for a 12-character text the cursor goes to 12, then the value is reset to 0.
            if (position > 0) {
                this.binding.contentInput.setSelection(position);
                EditorNoteDialog.viewModelOf(this.dialog).contentCursorLive.setValue(0);
            }
            return;
        }
        if (position > 0) {
            this.binding.titleInput.setSelection(position);
            EditorNoteDialog.viewModelOf(this.dialog).titleCursorLive.setValue(0);
        }
    }
}
