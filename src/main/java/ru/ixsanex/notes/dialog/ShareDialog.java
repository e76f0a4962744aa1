/*
 * Shows the share prompt. Its share button (code 0) and close button (code 1) get
 * ShareDialogListener instances, which act on the code and then dismiss this dialog.
 */
package ru.ixsanex.notes.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;

import ru.ixsanex.notes.R;

public final class ShareDialog extends AppCompatDialogFragment {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_share, null);
        MaterialButton share = view.findViewById(R.id.btn_share);
        share.setOnClickListener(new ShareDialogListener(0, this));
        MaterialButton cancel = view.findViewById(R.id.btn_close);
        // Code 1 only dismisses the dialog.
        cancel.setOnClickListener(new ShareDialogListener(1, this));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.share_title);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
