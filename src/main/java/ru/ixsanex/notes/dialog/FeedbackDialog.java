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
 * Feedback prompt with rate, feedback and close buttons; the action codes 0..2 must match
 * FeedbackDialogListener.
 */
public final class FeedbackDialog extends AppCompatDialogFragment {

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(i(), R.layout.dialog_feedback, null);
        h_2.a(view, "view");
        MaterialButton rate = view.findViewById(ResourceIds.btn_rate);
        rate.setOnClickListener((View.OnClickListener)(new FeedbackDialogListener(0, this)));
        MaterialButton feedback = view.findViewById(ResourceIds.btn_feedback);
        feedback.setOnClickListener((View.OnClickListener)(new FeedbackDialogListener(1, this)));
        MaterialButton close = view.findViewById(ResourceIds.btn_close);
        close.setOnClickListener((View.OnClickListener)(new FeedbackDialogListener(2, this)));
        f_2.a builder = new f_2.a(requireContext());
        builder.b(R.string.feedback_title);
        // The custom layout is the dialog body, and the view's own close button ends it through
        // its listener.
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
