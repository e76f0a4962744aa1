package ru.ixsanex.notes.note.editor;

import android.widget.EditText;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import app.notes.databinding.NoteEditorBinding;

/**
 * Moves the cursor to a requested position: type 0 in the title, type 1 in the content.
 */
public final class CursorObserver<T> implements Observer {
    /**
     * 0 targets the title field and 1 targets the content field; any other value throws.
     */
    public final int observerType;
    public final Object dialog;
    public final Object binding;

    public CursorObserver(int observerType, Object dialog, Object binding) {
        this.observerType = observerType;
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.observerType;
        if (type != 0) {
            if (type != 1) {
                throw null;
            }
            Integer position = (Integer) value;
            // Positions of 0 or less are ignored, and 0 is the reset value written below. A null
            // value would throw when it is unboxed.
            if (Intrinsics.compare(position.intValue(), 0) > 0) {
                EditText text = ((NoteEditorBinding) this.binding).contentInput;
                Intrinsics.checkExpressionValueIsNotNull(position, "it");
                // The position must not exceed the text length, or setSelection throws.
                text.setSelection(position.intValue());
                // The request is reset to 0 so it runs only once.
                EditorNoteDialog.viewModelOf((EditorNoteDialog) this.dialog).progressLive.setValue(Integer.valueOf(0));
            }
            return;
        }
        Integer position = (Integer) value;
        if (Intrinsics.compare(position.intValue(), 0) > 0) {
            EditText text = ((NoteEditorBinding) this.binding).titleInput;
            Intrinsics.checkExpressionValueIsNotNull(position, "it");
            text.setSelection(position.intValue());
            EditorNoteDialog.viewModelOf((EditorNoteDialog) this.dialog).securityLive.setValue(Integer.valueOf(0));
        }
    }
}
