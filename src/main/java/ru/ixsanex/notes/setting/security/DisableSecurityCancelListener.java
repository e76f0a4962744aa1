/*
 * A shared, stateless Cancel-button handler; its one INSTANCE cancels whichever dialog it is
 * attached to.
 */
package ru.ixsanex.notes.setting.security;

import android.content.DialogInterface;

public final class DisableSecurityCancelListener implements DialogInterface.OnClickListener {
    public static final DisableSecurityCancelListener INSTANCE = new DisableSecurityCancelListener();

    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
