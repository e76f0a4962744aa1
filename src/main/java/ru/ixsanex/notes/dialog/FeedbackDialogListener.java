package ru.ixsanex.notes.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import f.c.b.b.c0.d_2;

import g.p.c.h_2;

/**
 * Click handler for FeedbackDialog: owner must be a FeedbackDialog, and codes outside 0..2 throw.
 */
public final class FeedbackDialogListener implements View.OnClickListener {

    public final int action;
    public final Object owner;

    public FeedbackDialogListener(int action, Object owner)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Object o = owner;
        switch(action) {
            case 0:
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse("market://details?id=com.example.notes"));

                // A missing store app only logs, and the dialog still closes.
                try {
                    FeedbackDialog target = (FeedbackDialog)o;
                    target.startActivity(marketIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                Context ctx = ((FeedbackDialog)o).requireContext();
                h_2.a(ctx, "requireContext()");
                d_2.b(ctx);
                break;
            // Code 2 does nothing itself; it exists so the shared close call below dismisses the
            // dialog.
            case 2:
                break;
            default:
                throw null;
        }

        ((FeedbackDialog)owner).a(false, false);
    }
}
