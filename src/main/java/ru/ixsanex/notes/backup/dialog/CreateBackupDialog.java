/*
 * Confirms that the user wants to create a backup and reports an OK press to the host activity
 * through BackupListener. The companion's getInstance reuses one shared fragment. onDetach sets
 * that field back to null, so a later call constructs a new dialog. Attaching to a context that
 * does not implement the listener throws.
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

public final class CreateBackupDialog extends AppCompatDialogFragment {
    /**
     * Volatile so the unsynchronized check in getInstance never observes a half-published
     * fragment.
     */
    public static volatile CreateBackupDialog instance;

    public BackupListener listener;
    public static final CreateBackupDialogCompanion companion = new CreateBackupDialogCompanion();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast both checks the host and stores it for the OK button; a failure is rethrown
            // naming the activity.
            listener = (BackupListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity() + " must implement BackupListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle(R.string.dialog_backup_create_title);
        builder.setMessage(R.string.dialog_backup_create_message);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Uses the listener captured during onAttach, so the dialog has to be attached
                // when OK is pressed.
                listener.onCreateBackup();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, CreateBackupDialogCancelListener.INSTANCE);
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
        // Clearing the field here makes the next getInstance call return a new fragment rather
        // than this detached one.
        instance = null;
    }

    public static final class CreateBackupDialogCompanion {

        /**
         * Double-checked creation: the locked second read stops two threads that both saw null
         * from each building a fragment.
         */
        public final CreateBackupDialog getInstance() {
            CreateBackupDialog currentInstance = instance;
            if (currentInstance == null) {
                synchronized (this) {
                    currentInstance = instance;
                    if (currentInstance == null) {
                        currentInstance = new CreateBackupDialog();
                        instance = currentInstance;
                    }
                }
            }

            return currentInstance;
        }

        public CreateBackupDialogCompanion() {
        }
    }
}
