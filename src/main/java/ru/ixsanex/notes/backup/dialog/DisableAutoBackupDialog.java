/*
 * Asks the user to confirm turning off automatic backups, with a disable button and no title. A
 * press on disable is forwarded to the host activity as a BackupListener. The companion's
 * getInstance gives out a single shared fragment, and onDetach nulls it so the next call makes
 * another. A host without the listener interface fails on attach.
 */
package ru.ixsanex.notes.backup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.backup.BackupListener;

import ru.ixsanex.notes.R;

public final class DisableAutoBackupDialog extends AppCompatDialogFragment {
    /**
     * Volatile because getInstance reads it first without holding the lock.
     */
    public static volatile DisableAutoBackupDialog instance;

    public BackupListener listener;

    public static final DisableAutoBackupDialogCompanion companion = new DisableAutoBackupDialogCompanion();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Stores the host as the listener; a host of the wrong type produces a
            // ClassCastException that names the activity.
            listener = (BackupListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity() + " must implement BackupListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setMessage(R.string.dialog_backup_disable_auto_message);
        builder.setPositiveButton(R.string.button_disable, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The listener comes from onAttach, so this relies on the fragment still being
                // attached when disable is pressed.
                listener.onDisableAutoBackup();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, DisableAutoBackupDialogCancelListener.INSTANCE);
        dialog = builder.create();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, the shared reference is dropped so getInstance will create a fresh
        // fragment.
        instance = null;
    }

    public static final class DisableAutoBackupDialogCompanion {

        /**
         * Takes the lock only when the field reads null, then checks again, so racing callers
         * receive the same single fragment.
         */
        public final DisableAutoBackupDialog getInstance() {
            DisableAutoBackupDialog currentInstance = instance;
            if (currentInstance == null) {
                synchronized (this) {
                    currentInstance = instance;
                    if (currentInstance == null) {
                        currentInstance = new DisableAutoBackupDialog();
                        instance = currentInstance;
                    }
                }
            }

            return currentInstance;
        }

        public DisableAutoBackupDialogCompanion() {
        }

    }
}
