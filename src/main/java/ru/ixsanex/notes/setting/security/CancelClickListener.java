/*
 * A stateless click handler, shared through one static instance, that cancels its dialog whatever
 * button index it gets.
 */
package ru.ixsanex.notes.setting.security;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override 
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
