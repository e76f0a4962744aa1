package ru.ixsanex.notes.setting.security;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Ref;

import app.settings.pin.PinState;

/**
 * The OK button forwards to the field's IME actions, Next (5) or Done (6), so the button and the
 * keyboard share one code path.
 */
public final class SubmitClickListener implements View.OnClickListener {
    public final void onClick(View v) {
        final Ref.ObjectRef stateRef = this.stateRef;
        // In STATE_START nothing happens; the OK button is disabled then anyway.
        if ((PinState) stateRef.element == PinState.STATE_KEY_READY) {
            if (editText == null) return;
            editText.onEditorAction(5);
        } else if ((PinState) stateRef.element == PinState.STATE_REPEAT) {
            if (editText == null) return;
            editText.onEditorAction(6);
        }
    }

    public SubmitClickListener(Ref.ObjectRef stateRef, EditText edtPassword) {
        this.stateRef = stateRef;
        this.editText = edtPassword;
    }

    public final Ref.ObjectRef stateRef;
    public final EditText editText;
}
