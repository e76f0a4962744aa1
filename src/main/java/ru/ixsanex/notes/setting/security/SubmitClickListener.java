/*
 * Routes the password dialog's OK button through the EditText's editor-action handling: KEY_READY
 * sends Next, REPEAT sends Done, and START does nothing. A null field also makes the click do
 * nothing.
 */
package ru.ixsanex.notes.setting.security;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import kotlin.jvm.internal.Ref;

import app.settings.pin.PinState;

public final class SubmitClickListener implements View.OnClickListener {
    public final void onClick(View v) {
        if (stateRef.element == PinState.STATE_KEY_READY) {
            if (editText == null) return;
            editText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        } else if (stateRef.element == PinState.STATE_REPEAT) {
            if (editText == null) return;
            editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
    }

    public SubmitClickListener(Ref.ObjectRef stateRef, EditText edtPassword) {
        this.stateRef = stateRef;
        this.editText = edtPassword;
    }

    /**
     * The same Ref that the dialog's listeners update, so each click sees the current state.
     */
    public final Ref.ObjectRef stateRef;
    public final EditText editText;
}
