/*
 * Cancel-button handler for the create-backup dialog, kept as one static instance; clicking it
 * cancels the dialog.
 */
package ru.ixsanex.notes.backup.dialog;

import android.content.DialogInterface;

public final class CreateBackupDialogCancelListener implements DialogInterface.OnClickListener {

    public static final CreateBackupDialogCancelListener INSTANCE = new CreateBackupDialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
