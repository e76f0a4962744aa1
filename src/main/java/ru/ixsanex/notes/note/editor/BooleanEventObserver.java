/*
 * Turns one-shot boolean events of EditorViewModel into dialog actions; EditorNoteDialog registers
 * one instance per event, and each handled event is written back as false so the observer ignores
 * it afterwards.
 */
package ru.ixsanex.notes.note.editor;

import androidx.lifecycle.Observer;

/**
 * Reacts to a boolean event of the editor: type 0 opens the color picker, type 1 closes the dialog.
 */
public final class BooleanEventObserver implements Observer<Boolean> {
    public final int observerType;
    public final EditorNoteDialog dialog;

    public BooleanEventObserver(int observerType, EditorNoteDialog dialog) {
        this.observerType = observerType;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Boolean value) {
        int type = this.observerType;
        if (type != 0) {
            if (type != 1) {
                throw null;
            }
            if (Boolean.TRUE.equals(value)) {
                this.dialog.dismiss();
                // Clearing the event stops a later redelivery of the stored true value from
                // dismissing the dialog again.
                EditorNoteDialog.viewModelOf(this.dialog).saveLive.setValue(false);
            }
            return;
        }
        if (Boolean.TRUE.equals(value)) {
            EditorNoteDialog.showColorPicker(this.dialog);
            EditorNoteDialog.viewModelOf(this.dialog).colorPickerLive.setValue(false);
        }
    }
}
