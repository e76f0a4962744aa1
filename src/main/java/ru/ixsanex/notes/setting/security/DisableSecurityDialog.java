/*
 * Asks the user to confirm turning security off. The host activity is cast to SetSecurityListener
 * on attach. Pressing OK calls its disableSecurity and then dismisses the dialog, while Cancel
 * goes through the shared DisableSecurityCancelListener. One dialog is kept in a static field,
 * which the companion hands out and onDestroy clears.
 */
package ru.ixsanex.notes.setting.security;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.settings.pin.SetSecurityListener;

import ru.ixsanex.notes.R;

public final class DisableSecurityDialog extends AppCompatDialogFragment {

    public SetSecurityListener listener;

    public static volatile DisableSecurityDialog instance = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement SetSecurityListener fails here at attach, with a
            // message that names the activity.
            this.listener = (SetSecurityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity() + " must implement SetSecurityListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.disable_security_title);
        builder.setMessage(R.string.disable_security_message);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                final SetSecurityListener listener = DisableSecurityDialog.this.listener;
                // listener is assigned only in onAttach. If it is still null, OK just closes the
                // dialog without disabling anything.
                if (listener != null) {
                    listener.disableSecurity();
                }
                dialog.dismiss();
            }
        })
                .setNegativeButton(R.string.button_cancel, DisableSecurityCancelListener.INSTANCE);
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
        // Clearing the static reference lets getInstance build a new dialog next time.
        instance = null;
    }

    public final static Companion companion = new Companion();
    public static final class Companion {
        /**
         * Double-checked creation that locks on the Companion object. The volatile field lets the
         * first, unlocked read see a dialog already published by another thread.
         */
        public final DisableSecurityDialog getInstance() {
            DisableSecurityDialog dialog = instance;
            if (dialog == null) {
                synchronized (this) {
                    dialog = instance;
                    if (dialog == null) {
                        dialog = new DisableSecurityDialog();
                        instance = dialog;
                    }
                }
            }
            return dialog;
        }
    }
}
