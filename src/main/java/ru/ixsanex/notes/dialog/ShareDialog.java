package ru.ixsanex.notes.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.button.MaterialButton;

import e.b.k.f_2;

import g.p.c.h_2;

import app.notes.ui.ResourceIds;

import ru.ixsanex.notes.R;

/**
 * Share prompt; action codes 0 (share) and 1 (cancel) must match ShareDialogListener.
 */
public final class ShareDialog extends AppCompatDialogFragment {

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(i(), R.layout.dialog_share, null);
        h_2.a(view, "view");
        MaterialButton share = view.findViewById(ResourceIds.btn_share);
        share.setOnClickListener((View.OnClickListener)(new ShareDialogListener(0, this)));
        MaterialButton cancel = view.findViewById(ResourceIds.btn_close);
        cancel.setOnClickListener((View.OnClickListener)(new ShareDialogListener(1, this)));
        // The dialog wraps the inflated view with the share_title title.
        f_2.a builder = new f_2.a(requireContext());
        builder.b(R.string.share_title);
        builder.a.u = view;
        builder.a.t = 0;
        builder.a.v = false;
        f_2 dialog = builder.a();
        h_2.a(dialog, "AlertDialog.Builder(requ\u2026ew)\n            .create()");
        return (Dialog)dialog;
    }

    @Override
    public void y() {
        super.y();
    }
}
