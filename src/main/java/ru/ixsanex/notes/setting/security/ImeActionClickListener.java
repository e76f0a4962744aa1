/*
 * Turns a button click into the editor action that the PIN field would get from the keyboard. The
 * action is chosen from a shared, mutable state holder, so the same listener follows state changes
 * made by the dialog.
 */
package ru.ixsanex.notes.setting.security;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.settings.pin.PinState;

import kotlin.jvm.internal.Ref;

/**
 * Forwards a button press to the field's editor action handler
 * ("next" while entering, "done" while repeating).
 */
public final class ImeActionClickListener implements View.OnClickListener {
    /**
     * Holder shared with the dialog and read on every click, so each click sees the current state.
     */
    public final Ref.ObjectRef<PinState> state;
    public final EditText editText;

    public ImeActionClickListener(Ref.ObjectRef<PinState> state, EditText editText) {
        this.state = state;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // Any other state does nothing, so a click before a key is ready is ignored.
        if (this.state.element == PinState.STATE_KEY_READY) {
            if (editText != null) {
                editText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
            }
        } else if (this.state.element == PinState.STATE_REPEAT) {
            if (editText != null) {
                editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        }
    }
}
