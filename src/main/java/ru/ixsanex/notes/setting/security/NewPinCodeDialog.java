/*
 * Runs a two-step PIN entry on a text field: type a PIN of at least four characters, confirm with
 * the keyboard's next action, then type it again and confirm with done. A shared Ref state is set
 * by a text watcher from the input length, advanced by the editor action listener and reset by
 * Clear. OK replays the keyboard action through ImeActionClickListener, so both paths run the same
 * code. A matching repeat goes to the host's setSecurity with 2 before the dialog dismisses, and
 * the companion caches one instance until onDestroy.
 */
package ru.ixsanex.notes.setting.security;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.settings.pin.PinState;
import app.settings.pin.SetSecurityListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import ru.ixsanex.notes.R;

public final class NewPinCodeDialog extends AppCompatDialogFragment {
    public static final Companion companion = new Companion();
    /**
     * Cached dialog handed out by Companion.getInstance and reset to null in onDestroy; volatile
     * for the double-checked read.
     */
    public static volatile NewPinCodeDialog instance;
    /**
     * Assigned in onAttach; if it is null at confirmation, the dialog still dismisses without
     * reporting.
     */
    public SetSecurityListener securityListener;

    public static final class Companion {
        public Companion() {
        }

        /**
         * Double-checked locking: the second read inside the lock stops two threads from each
         * creating a dialog.
         */
        public final NewPinCodeDialog getInstance() {
            NewPinCodeDialog instance = NewPinCodeDialog.instance;
            if (instance == null) {
                synchronized (this) {
                    instance = NewPinCodeDialog.instance;
                    if (instance == null) {
                        instance = new NewPinCodeDialog();
                        NewPinCodeDialog.instance = instance;
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement SetSecurityListener, or attaching fails with
            // ClassCastException.
            this.securityListener = (SetSecurityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity() + " must implement SetSecurityListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = View.inflate(requireContext(), R.layout.dialog_security_new_pin_code, null);
        final TextInputLayout txtPinCode = view.findViewById(R.id.edt_pin_code);
        // getEditText may return null; every use below is guarded, and in that case no listeners
        // are installed and OK does nothing.
        final EditText editText = txtPinCode.getEditText();
        final MaterialButton clearButton = view.findViewById(R.id.btn_clear);
        final MaterialButton okButton = view.findViewById(R.id.btn_ok);
        final Ref.ObjectRef<PinState> state = new Ref.ObjectRef<>();
        state.element = PinState.STATE_START;
        // Holds the first entry once next is accepted; the repeat entry is compared against it.
        final Ref.ObjectRef<String> firstPin = new Ref.ObjectRef<>();
        firstPin.element = "";
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    PinState pinState = state.element;
                    // From REPEAT on, the length no longer moves the state; typing only clears the
                    // error left by a mismatched repeat.
                    if (pinState != PinState.STATE_START && pinState != PinState.STATE_KEY_READY) {
                        if (pinState == PinState.STATE_REPEAT) {
                            txtPinCode.setErrorEnabled(false);
                        }
                        return;
                    }
                    // For example, 3 characters keep START with OK disabled, while 4 characters
                    // give KEY_READY and enable OK.
                    if ((editable != null ? editable.length() : 0) >= 4) {
                        state.element = PinState.STATE_KEY_READY;
                        okButton.setEnabled(true);
                    } else {
                        state.element = PinState.STATE_START;
                        okButton.setEnabled(false);
                    }
                    // Under 4 characters shows new_pin_helper, 4 to 15 hides the helper, and 16 or
                    // more shows new_pin_helper_2.
                    if ((editable != null ? editable.length() : 0) < 4) {
                        txtPinCode.setHelperText(getString(R.string.new_pin_helper));
                    } else if ((editable != null ? editable.length() : 0) < 16) {
                        txtPinCode.setHelperTextEnabled(false);
                    } else {
                        txtPinCode.setHelperText(getString(R.string.new_pin_helper_2));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        if (editText != null) {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // 5 is the "next" IME action, 6 is "done"
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (state.element == PinState.STATE_KEY_READY) {
                            // The watcher enables OK together with KEY_READY, so both checks
                            // normally hold at once.
                            if (okButton.isEnabled()) {
                                // The state must become REPEAT before setText(""): otherwise the
                                // watcher would see an empty field and drop back to START.
                                state.element = PinState.STATE_REPEAT;
                                // The keyboard now offers done, which the branch below handles for
                                // the repeat.
                                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                firstPin.element = editText.getText().toString();
                                txtPinCode.setHint(getString(R.string.new_pin_repeat_hint));
                                txtPinCode.setHelperTextEnabled(false);
                                editText.setText("");
                                clearButton.setVisibility(View.VISIBLE);
                                okButton.setText(getString(R.string.button_confirm));
                            }
                        }
                    } else if (actionId != EditorInfo.IME_ACTION_DONE) {
                        // Other actions are not consumed, so the field handles them itself.
                        return false;
                    } else {
                        if (state.element == PinState.STATE_REPEAT) {
                            if (Intrinsics.areEqual(firstPin.element, editText.getText().toString())) {
                                SetSecurityListener listener = securityListener;
                                if (listener != null) {
                                    listener.setSecurity(firstPin.element, 2);
                                }
                                dismiss();
                            } else {
                                txtPinCode.setError(getString(R.string.new_pin_error));
                                // Selecting all lets the next keystroke replace the wrong entry,
                                // and that change also clears the error through the watcher.
                                editText.selectAll();
                            }
                        }
                    }
                    // Next and done are consumed even when the state guards ignore them.
                    return true;
                }
            });
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // START is set before the field is cleared, so the watcher's reaction to the empty
                // text keeps OK disabled and shows the first helper text.
                state.element = PinState.STATE_START;
                if (editText != null) {
                    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                firstPin.element = "";
                txtPinCode.setHint(getString(R.string.new_pin_hint));
                txtPinCode.setErrorEnabled(false);
                if (editText != null) {
                    editText.setText("");
                }
                clearButton.setVisibility(View.GONE);
                okButton.setText(getString(R.string.button_next));
                okButton.setEnabled(false);
            }
        });
        // OK sends next or done into the field's own action handler, so a button press and a
        // keyboard action take the same path.
        okButton.setOnClickListener(new ImeActionClickListener(state, editText));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.new_pin_title);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // A touch outside the dialog does not dismiss it; other ways of cancelling are left
        // unchanged here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the cached reference makes the next getInstance call build a new dialog.
        instance = null;
    }
}
