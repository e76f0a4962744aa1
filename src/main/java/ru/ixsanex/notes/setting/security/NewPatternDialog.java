/*
 * Builds an alert dialog around a pattern lock view and runs a small state machine held in a Ref,
 * which the pattern listener and both buttons share. Drawing at least four dots moves START or
 * WRONG to KEY_READY and stores the key. OK then moves to REPEAT, and a matching second drawing
 * moves to OK. A second OK press passes the stored key to the host with 1 and dismisses, while
 * Clear returns to START. The companion hands out one cached instance, which onDestroy drops.
 */
package ru.ixsanex.notes.setting.security;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.google.android.material.button.MaterialButton;

import app.settings.pin.PinState;
import app.settings.pin.SetSecurityListener;
import app.shared.ui.view.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import ru.ixsanex.notes.R;

import java.util.List;

/**
 * Two-step dialog for choosing a pattern: draw it, press OK, then draw it again. Only a matching
 * repeat reaches the host SetSecurityListener.
 */
public final class NewPatternDialog extends AppCompatDialogFragment {

    /**
     * Entry point for the cached dialog; it holds no state of its own.
     */
    public static final Companion companion = new Companion();
    /**
     * Cached dialog handed out by Companion.getInstance and reset to null in onDestroy; volatile
     * so the unlocked read there sees a fully published object.
     */
    public static volatile NewPatternDialog instance;
    /**
     * Set in onAttach from the host context; if it is still null when OK is pressed in STATE_OK,
     * the dialog dismisses without reporting the key.
     */
    public SetSecurityListener securityListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement SetSecurityListener, or attaching fails with
            // ClassCastException.
            securityListener = (SetSecurityListener) context;
        } catch (ClassCastException e) {
            // The new exception carries a message naming the activity but does not chain the
            // original cause.
            throw new ClassCastException(getActivity() + " must implement SetSecurityListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.dialog_security_new_pattern, null);
        final AppCompatTextView messageView = view.findViewById(R.id.message);
        final PatternLockView patternLockView = view.findViewById(R.id.pattern_lock_view);
        final MaterialButton clearButton = view.findViewById(R.id.btn_clear);
        final MaterialButton okButton = view.findViewById(R.id.btn_ok);
        // Ref holders let the anonymous listeners below read and reassign the shared state and
        // key, which captured locals could not do.
        final Ref.ObjectRef<PinState> state = new Ref.ObjectRef<>();
        state.element = PinState.STATE_START;
        final Ref.ObjectRef<String> currentKey = new Ref.ObjectRef<>();
        // Stays empty until a first drawing is accepted; the repeat drawing is compared against
        // it.
        currentKey.element = "";
        PatternLockViewListener patternListener = new PatternLockViewListener() {
            @Override
            public void onCleared() {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The key is built before the switch, so the first and the repeat drawing use the
                // same string encoding for comparison.
                String key = PatternLockUtils.patternToString(patternLockView, pattern);
                // STATE_OK and any other state fall to default, so further drawings are ignored.
                switch (state.element) {
                    case STATE_WRONG:
                    case STATE_START:
                        // A null list counts as zero dots; for example a 3-dot stroke goes to
                        // STATE_WRONG, while a 4-dot stroke falls through to acceptance.
                        if ((pattern != null ? pattern.size() : 0) < 4) {
                            state.element = PinState.STATE_WRONG;
                            messageView.setText(NewPatternDialog.this.getString(R.string.new_pattern_helper));
                            Context context = NewPatternDialog.this.getContext();
                            // getContext returns null once the fragment is detached; this throws
                            // instead of resolving a colour with no context.
                            if (context == null) {
                                throw new NullPointerException();
                            }
                            messageView.setTextColor(ViewUtils.getColorFromAttr(context, R.attr.colorError));
                            // Show the pattern as wrong, then reset it after a short delay
                            patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                            patternLockView.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    // The mode check stops a late reset from wiping a stroke begun
                                    // within the 600 ms, because onStarted has already set the
                                    // mode back to CORRECT.
                                    if (patternLockView.getPatternViewMode() == PatternLockView.PatternViewMode.WRONG) {
                                        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                                        patternLockView.clearPattern();
                                    }
                                }
                            }, 600L);
                            return;
                        }
                        // First drawing accepted: the view is disabled so it cannot be redrawn
                        // until Clear or OK is pressed.
                        state.element = PinState.STATE_KEY_READY;
                        messageView.setText(NewPatternDialog.this.getString(R.string.new_pattern_success));
                        Context context2 = NewPatternDialog.this.getContext();
                        if (context2 == null) {
                            throw new NullPointerException();
                        }
                        messageView.setTextColor(ViewUtils.getColorFromAttr(context2, android.R.attr.textColorTertiary));
                        patternLockView.setEnabled(false);
                        // This stored key is what setSecurity receives if the repeat matches.
                        currentKey.element = key;
                        clearButton.setVisibility(View.VISIBLE);
                        okButton.setEnabled(true);
                        return;
                    case STATE_REPEAT:
                    case STATE_WRONG_REPEAT:
                        // Intrinsics.areEqual is a null-safe equals. A mismatch leads to
                        // STATE_WRONG_REPEAT, which is handled by this same case, so the user can
                        // draw the repeat again.
                        if (Intrinsics.areEqual(key, currentKey.element)) {
                            state.element = PinState.STATE_OK;
                            messageView.setText(NewPatternDialog.this.getString(R.string.new_pattern_success_2));
                            Context context3 = NewPatternDialog.this.getContext();
                            if (context3 == null) {
                                throw new NullPointerException();
                            }
                            messageView.setTextColor(ViewUtils.getColorFromAttr(context3, android.R.attr.textColorTertiary));
                            // Disabling the view here leaves OK as the only way forward from
                            // STATE_OK.
                            patternLockView.setEnabled(false);
                            okButton.setEnabled(true);
                            return;
                        }
                        state.element = PinState.STATE_WRONG_REPEAT;
                        messageView.setText(NewPatternDialog.this.getString(R.string.new_pattern_error));
                        Context context4 = NewPatternDialog.this.getContext();
                        if (context4 == null) {
                            throw new NullPointerException();
                        }
                        messageView.setTextColor(ViewUtils.getColorFromAttr(context4, R.attr.colorError));
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        // Same delayed reset as the first-step error, guarded by the view mode for
                        // the same reason.
                        patternLockView.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (patternLockView.getPatternViewMode() == PatternLockView.PatternViewMode.WRONG) {
                                    patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                                    patternLockView.clearPattern();
                                }
                            }
                        }, 600L);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> pattern) {
            }

            @Override
            public void onStarted() {
                // Each new stroke restores the neutral message and disables OK, so OK becomes
                // enabled only after onComplete accepts a drawing.
                messageView.setText(NewPatternDialog.this.getString(R.string.new_pattern_helper_2));
                Context context = NewPatternDialog.this.getContext();
                if (context == null) {
                    throw new NullPointerException();
                }
                messageView.setTextColor(ViewUtils.getColorFromAttr(context, android.R.attr.textColorTertiary));
                patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                okButton.setEnabled(false);
            }
        };
        patternLockView.addPatternLockListener(patternListener);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Resetting both the state and the key makes the next drawing count as a fresh
                // first attempt, even from REPEAT or OK.
                state.element = PinState.STATE_START;
                currentKey.element = "";
                messageView.setText(NewPatternDialog.this.getString(R.string.new_pattern_hint));
                Context context = NewPatternDialog.this.requireContext();
                messageView.setTextColor(ViewUtils.getColorFromAttr(context, android.R.attr.textColorTertiary));
                patternLockView.setEnabled(true);
                patternLockView.clearPattern();
                // Clear is visible only while a first key is held.
                clearButton.setVisibility(View.GONE);
                // Restores the first-step label, since OK shows the confirm text once the repeat
                // step has begun.
                okButton.setText(NewPatternDialog.this.getString(R.string.button_next));
                okButton.setEnabled(false);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // First press: the key stays in currentKey while the view is cleared and
                // re-enabled for the second drawing.
                if (state.element == PinState.STATE_KEY_READY) {
                    state.element = PinState.STATE_REPEAT;
                    messageView.setText(NewPatternDialog.this.getString(R.string.new_pattern_repeat_hint));
                    Context context = NewPatternDialog.this.requireContext();
                    messageView.setTextColor(ViewUtils.getColorFromAttr(context, android.R.attr.textColorTertiary));
                    patternLockView.setEnabled(true);
                    patternLockView.clearPattern();
                    okButton.setText(NewPatternDialog.this.getString(R.string.button_confirm));
                    okButton.setEnabled(false);
                    return;
                }
                // Second press, reachable only after a matching repeat; presses in other states do
                // nothing. 1 is passed as the second argument here, where NewPinCodeDialog passes
                // 2.
                if (state.element == PinState.STATE_OK) {
                    SetSecurityListener listener = securityListener;
                    if (listener != null) {
                        listener.setSecurity(currentKey.element, 1);
                    }
                    NewPatternDialog.this.dismiss();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.new_pattern_title);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // A touch outside the dialog does not dismiss it; other ways of cancelling are left
        // unchanged here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the cached reference makes the next getInstance call build a new dialog rather
        // than return this destroyed one.
        instance = null;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Double-checked locking: the unlocked read serves the common case, and the second read
         * inside the lock stops two threads from each creating a dialog.
         */
        public final NewPatternDialog getInstance() {
            NewPatternDialog instance = NewPatternDialog.instance;
            if (instance == null) {
                synchronized (this) {
                    instance = NewPatternDialog.instance;
                    if (instance == null) {
                        instance = new NewPatternDialog();
                        NewPatternDialog.instance = instance;
                    }
                }
            }
            return instance;
        }
    }
}
