/*
 * Collects a new password in two passes and hands it to the host's SetSecurityListener. A local
 * state is held in a Ref so that all the listeners share it. It moves from START to KEY_READY once
 * at least eight characters are typed, and then to REPEAT when the keyboard's Next action or the
 * OK button accepts the first entry. At that point the entry is saved and the field is cleared for
 * confirmation. In REPEAT, Done compares the two entries and, on a match, calls setSecurity and
 * dismisses, while Clear returns everything to START.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.settings.pin.PinState;
import app.settings.pin.SetSecurityListener;

import ru.ixsanex.notes.R;

public final class NewPasswordDialog extends AppCompatDialogFragment {

    public SetSecurityListener listener;

    public static volatile NewPasswordDialog instance = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            this.listener = (SetSecurityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity() + " must implement SetSecurityListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = View.inflate(requireContext(), R.layout.dialog_security_new_password, null);

        final TextInputLayout txtPassword = view.findViewById(R.id.edt_password);

        final EditText editText = txtPassword.getEditText();

        final MaterialButton btnClear = view.findViewById(R.id.btn_clear);
        final MaterialButton btnOk = view.findViewById(R.id.btn_ok);
        // The text watcher, the editor-action listener, the Clear button and SubmitClickListener
        // all read and change this one reference.
        final Ref.ObjectRef<PinState> stateRef = new Ref.ObjectRef<>();
        stateRef.element = PinState.STATE_START;

        // Holds the first entry once REPEAT is reached. It is empty before that and after Clear.
        final Ref.ObjectRef<String> passwordRef = new Ref.ObjectRef<>();
        passwordRef.element = "";

        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Length matters only before confirmation. For example, 5 characters keep
                    // START with OK disabled, while 10 move to KEY_READY and enable OK. Deleting
                    // back below 8 drops the state to START again.
                    if (stateRef.element == PinState.STATE_START || stateRef.element == PinState.STATE_KEY_READY) {
                        boolean isLongEnough;

                        if ((s != null ? s.length() : 0) < 8) {
                            isLongEnough = false;
                        } else {
                            isLongEnough = true;
                        }
                        if (isLongEnough) {
                            stateRef.element = PinState.STATE_KEY_READY;
                        }  else {
                            stateRef.element = PinState.STATE_START;
                        }
                        btnOk.setEnabled(isLongEnough);

                        // The helper text follows the length: under 8 shows the first helper, 8 to
                        // 15 hides it, and 16 or more, such as a 20-character entry, shows the
                        // second helper.
                        if ((s != null ? s.length() : 0) < 8) {
                            txtPassword.setHelperText(getString(R.string.new_password_helper));
                        } else if ((s != null ? s.length() : 0) < 16) {
                            txtPassword.setHelperTextEnabled(false);
                        } else  {
                            txtPassword.setHelperText(getString(R.string.new_password_helper_2));
                        }
                    } else if (stateRef.element == PinState.STATE_REPEAT) {
                        // In REPEAT, any edit clears a mismatch error left by the last Done.
                        txtPassword.setErrorEnabled(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        if (editText != null) {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Next advances the first pass and Done confirms the second. Any other action
                    // returns false so the system handles it. Next outside KEY_READY and Done
                    // outside REPEAT are consumed without any effect.
                    if (actionId != EditorInfo.IME_ACTION_NEXT) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (stateRef.element == PinState.STATE_REPEAT) {
                                // Compares the field with the saved first entry. A match passes
                                // the entry to the host and closes the dialog. A mismatch shows an
                                // error and selects the text so that retyping replaces it.
                                final boolean isPasswordEqual = Intrinsics.areEqual(passwordRef.element, editText.getText().toString());
                                if (isPasswordEqual) {
                                    final SetSecurityListener listener = NewPasswordDialog.this.listener;
                                    if (listener != null) {
                                        listener.setSecurity(passwordRef.element, 3);
                                    }
                                    dismiss();
                                } else {
                                    txtPassword.setError(getString(R.string.new_password_error));
                                    editText.selectAll();
                                }
                            }
                        } else return false;
                    } else {
                        // btnOk.isEnabled() repeats the length check, so Next on a short entry
                        // does nothing.
                        if (stateRef.element == PinState.STATE_KEY_READY && btnOk.isEnabled()) {
                            // The state is set to REPEAT and the entry is saved before the field
                            // is cleared. setText("") fires the watcher, which in REPEAT only
                            // clears errors. In an earlier state the watcher would drop back to
                            // START and disable OK.
                            stateRef.element = PinState.STATE_REPEAT;

                            // Switching the IME action to Done makes the keyboard's action key
                            // confirm the entry rather than advance.
                            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            passwordRef.element = editText.getText().toString();
                            txtPassword.setHint(getString(R.string.new_password_repeat_hint));
                            txtPassword.setHelperTextEnabled(false);
                            editText.setText("");
                            btnClear.setVisibility(View.VISIBLE);

                            btnOk.setText(getString(R.string.button_confirm));

                        }
                    }
                    return true;
                }
            });
        }

        // Clear restores the first-pass setup: START state, Next action, the original hint, no
        // error and an empty field. OK is relabelled Next and stays disabled until 8 characters
        // are typed again.
        btnClear.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                stateRef.element = PinState.STATE_START;

                if (editText != null) {
                    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                passwordRef.element = "";
                txtPassword.setHint(getString(R.string.new_password_hint));

                txtPassword.setErrorEnabled(false);

                if (editText != null) {
                    editText.setText("");
                }
                btnClear.setVisibility(View.GONE);

                btnOk.setText(getString(R.string.button_next));
                btnOk.setEnabled(false);
            }
        });
        // The OK button goes through the same editor-action handling, via SubmitClickListener.
        btnOk.setOnClickListener(new SubmitClickListener(stateRef, editText));
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.new_password_title);
        builder.setView(view);
        // Create the AlertDialog object and return it
        final Dialog dialog = builder.create();
        // A touch outside does not close the dialog, so a half-entered password is not lost by
        // accident.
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
        // Reset so the next getInstance call builds a new dialog.
        instance = null;
    }

    public final static Companion companion = new Companion();
    public static final class Companion {
        /**
         * Double-checked creation that locks on the Companion, so it returns the held dialog when
         * there is one.
         */
        public final NewPasswordDialog getInstance() {
            NewPasswordDialog dialog = instance;
            if (dialog == null) {
                synchronized (this) {
                    dialog = instance;
                    if (dialog == null) {
                        dialog = new NewPasswordDialog();
                        instance = dialog;
                    }
                }
            }
            return dialog;
        }
    }
}
