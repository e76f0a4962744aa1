/*
 * Cancel-button handler for the restore dialog, held as one static instance; a click cancels the
 * dialog.
 */
package ru.ixsanex.notes.backup.dialog;

import android.content.DialogInterface;

public final class RestoreBackupDialogCancelListener implements DialogInterface.OnClickListener {

    public static final RestoreBackupDialogCancelListener INSTANCE = new RestoreBackupDialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
