/*
 * Cancel-button handler for the auto-backup dialog, shared as a single static instance; a click
 * cancels the dialog.
 */
package ru.ixsanex.notes.backup.dialog;

import android.content.DialogInterface;

public final class AutoBackupDialogCancelListener implements DialogInterface.OnClickListener {

    public static final AutoBackupDialogCancelListener INSTANCE = new AutoBackupDialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
