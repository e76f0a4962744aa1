/*
 * Explains security before it is set up and leads on to choosing a method. OK fetches the shared
 * SelectSecurityDialog, shows it through this dialog's fragment manager and then dismisses this
 * dialog. Cancel only cancels. Like the other dialogs in this package, it is kept as one static
 * instance that the companion creates and onDestroy clears.
 */
package ru.ixsanex.notes.setting.security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import ru.ixsanex.notes.R;

public final class InfoSecurityDialog extends AppCompatDialogFragment {
    public static final Companion companion = new Companion();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.info_security_title);
        builder.setMessage(R.string.info_security_message);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int id) {
                SelectSecurityDialog selectDialog = SelectSecurityDialog.companion.getInstance();
                // The selection dialog is shown only when it has no dialog yet, so repeated use
                // does not add it a second time under the same tag.
                if (selectDialog.getDialog() == null) {
                    selectDialog.show(InfoSecurityDialog.this.getFragmentManager(), selectDialog.getTag());
                }
                // This dialog closes whether or not the selection dialog was shown.
                dialog.dismiss();
            }
        })
                .setNegativeButton(R.string.button_cancel, InfoSecurityCancelListener.INSTANCE);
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
        // Reset so the next getInstance call creates a new dialog.
        instance = null;
    }

    /**
     * The single live dialog, declared volatile for the unlocked first read in getInstance.
     */
    public static volatile InfoSecurityDialog instance = null;
    public static final class Companion {
        public final InfoSecurityDialog getInstance() {
            InfoSecurityDialog dialog = instance;
            if (dialog == null) {
                synchronized (this) {
                    dialog = instance;
                    if (dialog == null) {
                        dialog = new InfoSecurityDialog();
                        instance = dialog;
                    }
                }
            }
            return dialog;
        }
    }
}
