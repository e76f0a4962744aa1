/*
 * Cancel-button handler for the disable-auto-backup dialog, shared through one static instance; a
 * click cancels the dialog.
 */
package ru.ixsanex.notes.backup.dialog;

import android.content.DialogInterface;

public final class DisableAutoBackupDialogCancelListener implements DialogInterface.OnClickListener {

    public static final DisableAutoBackupDialogCancelListener INSTANCE = new DisableAutoBackupDialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
