/*
 * A shared, stateless Cancel-button handler; its one INSTANCE cancels whichever dialog it is
 * attached to.
 */
package ru.ixsanex.notes.setting.security;

import android.content.DialogInterface;

public final class InfoSecurityCancelListener implements DialogInterface.OnClickListener {
    public static final InfoSecurityCancelListener INSTANCE = new InfoSecurityCancelListener();

    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
