package ru.ixsanex.notes.note.editor;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reacts to a boolean event of the editor: type 0 opens the color picker, type 1 closes the dialog.
 */
public final class BooleanEventObserver<T> implements Observer {
    /**
     * 0 selects the color picker event and 1 selects the dismiss event; any other value throws.
     */
    public final int observerType;
    public final Object dialog;

    public BooleanEventObserver(int observerType, Object dialog) {
        this.observerType = observerType;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.observerType;
        if (type != 0) {
            if (type != 1) {
                throw null;
            }
            // Only a true value acts; false and null are ignored, so resetting the event to false
            // below does not fire the observer again.
            if (Intrinsics.areEqual((Boolean) value, Boolean.valueOf(true))) {
                ((EditorNoteDialog) this.dialog).dismiss();
                // The event is reset after dismissing so it does not fire again when the observer
                // next becomes active.
                EditorNoteDialog.viewModelOf((EditorNoteDialog) this.dialog).saveLive.setValue(Boolean.valueOf(false));
            }
            return;
        }
        if (Intrinsics.areEqual((Boolean) value, Boolean.valueOf(true))) {
            EditorNoteDialog.showColorPicker((EditorNoteDialog) this.dialog);
            // The event is reset so a redelivered value does not open a second picker.
            EditorNoteDialog.viewModelOf((EditorNoteDialog) this.dialog).colorPickerLive.setValue(Boolean.valueOf(false));
        }
    }
}
