/*
 * Shows a single-choice list of security types and preselects the index the host activity reports
 * through SetSecurityListener. Picking an entry opens the matching follow-up fragment (disable,
 * pattern, PIN or password) from that fragment's companion getInstance, then dismisses this list.
 * Fragments come from Companion.getInstance, a lazily created shared instance that onDestroy
 * clears. onAttach must run before onCreateDialog, or item 0 is preselected.
 */
package ru.ixsanex.notes.setting.security;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.settings.pin.SetSecurityListener;
import ru.ixsanex.notes.R;

/**
 * Диалоговое окно выбора типа защиты
 */
public final class SelectSecurityDialog extends AppCompatDialogFragment {
    /**
     * Only the getInstance method on this object creates instances.
     */
    public static final Companion companion = new Companion();
    /**
     * Holds at most one dialog; it is volatile so the unlocked first read in getInstance sees a
     * fully published value, and it is cleared in onDestroy.
     */
    public static volatile SelectSecurityDialog instance;
    /**
     * Null until onAttach; onCreateDialog then falls back to preselecting item 0.
     */
    public SetSecurityListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the activity.
            listener = (SetSecurityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity() + " must implement SetSecurityListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener's value is used directly as the checked index, so getSecurityType must
        // return a value within the entries array.
        int checked = 0;
        SetSecurityListener listener = this.listener;
        if (listener != null) {
            checked = listener.getSecurityType();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.select_security_title);

        // Item 0 opens the disable dialog only when protection is already set (checkedType is not 0).
        final int checkedType = checked;
        DialogInterface.OnClickListener radioButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int item) {
                AppCompatDialogFragment dialog;
                switch (item) {
                    case 0: {
                        // отключение защиты, только если она установлена
                        if(checkedType!=0) {
                            dialog = DisableSecurityDialog.companion.getInstance();
                            // Shows the dialog only when it has no Dialog yet, so repeated taps do not show
                            // it twice.
                            if (dialog.getDialog() == null) dialog.show(getParentFragmentManager(), dialog.getTag());
                        }
                        break;
                    }
                    // Items 1 to 3 open the pattern, PIN and password setup dialogs, each with the
                    // same guard against showing twice.
                    case 1: {
                        AppCompatDialogFragment dialog2 = NewPatternDialog.companion.getInstance();
                        if (dialog2.getDialog() == null) dialog2.show(getParentFragmentManager(), dialog2.getTag());

                        break;
                    }

                    case 2:{
                        AppCompatDialogFragment dialog2 = NewPinCodeDialog.companion.getInstance();
                        if (dialog2.getDialog() == null) dialog2.show(getParentFragmentManager(), dialog2.getTag());
                        break;
                        }

                    case 3:
                    {
                        AppCompatDialogFragment dialog2 = NewPasswordDialog.companion.getInstance();
                        if (dialog2.getDialog() == null) dialog2.show(getParentFragmentManager(), dialog2.getTag());
                        break;
                    }

                }
                // Runs for every item, so tapping item 0 with no protection set only closes the
                // list.
                di.dismiss();
            }
        };

        // The order of the security_entries array must match the switch cases 0 to 3 and the
        // values getSecurityType returns.
        builder.setSingleChoiceItems(R.array.security_entries, checked, radioButtonClickListener);
        // The negative button reuses the shared cancel listener instead of creating one per
        // dialog.
        builder.setNegativeButton(R.string.button_cancel, CancelClickListener.INSTANCE);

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
        // Clearing the field makes the next getInstance call build a new fragment instead of
        // returning this destroyed one.
        instance = null;
    }

    public static final class Companion {
        public Companion() {
        }

        public final SelectSecurityDialog getInstance() {
            // The volatile field is read once into a local, so the common non-null path takes no
            // lock.
            SelectSecurityDialog firstInstance = instance;
            if (firstInstance == null) {
                synchronized (this) {
                    // This re-check under the lock keeps two threads that both saw null from
                    // creating two fragments.
                    firstInstance = instance;
                    if (firstInstance == null) {
                        firstInstance = new SelectSecurityDialog();
                        instance = firstInstance;
                    }
                }
            }
            return firstInstance;
        }
    }

}
