/*
 * Shows a pattern-lock dialog that unlocks an item for the host activity. The host is cast to
 * UnlockCallback on attach and supplies the secret, and each completed pattern is turned into a
 * string and compared with it. A match reports the stored type and timestamp back through
 * onUnlocked and dismisses the dialog. A miss flashes the pattern as wrong, resets it after a
 * short delay and can show the saved password hint. One dialog at a time is kept in a static
 * field, which the companion's newInstance fills and onDestroy clears.
 */
package ru.ixsanex.notes.security;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import app.notes.ui.FragmentArgumentDelegate;
import app.search.callback.UnlockCallback;

import ru.ixsanex.notes.App;
import ru.ixsanex.notes.R;

public final class PatternDialog extends AppCompatDialogFragment {

    /**
     * Hold the type and timestamp given to newInstance. Both are read back with the matching entry
     * of delegatedProperties, so index 0 must stay paired with the type delegate and index 1 with
     * the timestamp delegate.
     */
    public final ReadWriteProperty mTypeDelegate = new FragmentArgumentDelegate<>();
    public final ReadWriteProperty mTimeStampDelegate = new FragmentArgumentDelegate<>();
    public UnlockCallback callback;

    /**
     * The single live dialog, set by newInstance and reset to null in onDestroy. It is volatile so
     * the unlocked first check in newInstance sees the latest write.
     */
    public static volatile PatternDialog instance;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement UnlockCallback; any other host fails here, at attach
        // time, rather than later when a pattern is drawn.
        try {
            callback = (UnlockCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity() + " must implement UnlockCallback");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = View.inflate(requireContext(), R.layout.dialog_security_pattern, null);
        final AppCompatTextView error = view.findViewById(R.id.error);
        final PatternLockView patternLockView = view.findViewById(R.id.pattern_lock_view);

        boolean showPattern = App.getSettings().getBoolean("show_pattern", false);
        // With show_pattern off, which is the default, the view runs in stealth mode and does not
        // draw the path being traced.
        patternLockView.setInStealthMode(!showPattern);
        final PatternLockViewListener listener = new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The drawn dots become a string in the PatternLockUtils format, and the host's
                // secret must be stored in that same format to match.
                final String query = PatternLockUtils.patternToString(patternLockView, pattern);
                final UnlockCallback callback = PatternDialog.this.callback;
                // With no callback the secret is taken as null for the comparison.
                if (Intrinsics.areEqual((callback != null) ? callback.getSecret() : null, query)) {
                    if (callback != null) {
                        // The type is unboxed through Number to an int, and the timestamp is
                        // passed on as a Long that may be null.
                        callback.onUnlocked(((Number) mTypeDelegate.getValue(PatternDialog.this, delegatedProperties[0])).intValue(), (Long) mTimeStampDelegate.getValue(PatternDialog.this, delegatedProperties[1]));
                    }
                    dismiss();
                } else {
                    error.setVisibility(View.VISIBLE);
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    // After 600 ms the wrong pattern is cleared, but only if the view is still in
                    // WRONG mode, so a reset done in the meantime is not repeated. clearPattern
                    // also fires onCleared, which hides the error text.
                    patternLockView.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (patternLockView.getPatternViewMode() == PatternLockView.PatternViewMode.WRONG) {
                                patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                                patternLockView.clearPattern();
                            }
                        }
                    }, 600);
                    // When pass_hint is on, the hint toast appears on every failed attempt. If
                    // password_hint is unset, the toast shows the title followed by an empty hint.
                    boolean showHint = App.getSettings().getBoolean("pass_hint", false);
                    if (showHint) {
                        String title = getString(R.string.security_password_hint_title);
                        String hint = App.getSettings().getString("password_hint", "");
                        Toast.makeText(getContext(), title + ": " + hint, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCleared() {
                // Runs whenever the pattern is cleared, including by the delayed reset, so the
                // error label and the wrong colouring go away together.
                error.setVisibility(View.INVISIBLE);
                patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
            }
        };
        patternLockView.addPatternLockListener(listener);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.pattern_title);
        builder.setView(view);
        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        return dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the static reference makes the next newInstance call build a new dialog that
        // takes its arguments.
        instance = null;
    }


    /**
     * Property references passed to every getValue and setValue call on the delegates. Index 0
     * describes the int mType and index 1 the nullable Long mTimeStamp.
     */
    public static final KProperty[] delegatedProperties;

    static {
        KProperty[] properties = new KProperty[2];
        MutablePropertyReference1Impl typeProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PatternDialog.class), "mType", "getMType()I");
        Reflection.mutableProperty1(typeProperty);
        properties[0] = typeProperty;
        MutablePropertyReference1Impl timeStampProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PatternDialog.class), "mTimeStamp",
                "getMTimeStamp()Ljava/lang/Long;");
        Reflection.mutableProperty1(timeStampProperty);
        properties[1] = timeStampProperty;
        delegatedProperties = properties;
    }

    public static final Companion companion = new Companion();
    public static final class Companion {

        /**
         * Double-checked creation that locks on this Companion. A dialog already held is returned
         * as is, without applying the type and timestamp given here. Only a newly built dialog
         * receives them before it is published to instance.
         */
        public final PatternDialog newInstance(final int type, @Nullable final Long timeStamp) {
            PatternDialog fragment = instance;
            if (fragment == null) {
                synchronized (this) {
                    fragment = instance;
                    if (fragment == null) {
                        fragment = new PatternDialog();
                        fragment.mTypeDelegate.setValue(fragment, delegatedProperties[0], Integer.valueOf(type));
                        fragment.mTimeStampDelegate.setValue(fragment, delegatedProperties[1], timeStamp);
                        instance = fragment;
                    }
                }
            }
            return fragment;
        }
    }
}
