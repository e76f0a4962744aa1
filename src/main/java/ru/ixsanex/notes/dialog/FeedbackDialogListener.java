package ru.ixsanex.notes.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.ixsanex.notes.utils.AppUtils;

import kotlin.jvm.internal.Intrinsics;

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
                Intrinsics.checkExpressionValueIsNotNull(ctx, "requireContext()");
                AppUtils.sendFeedback(ctx);
                break;
            // Code 2 does nothing itself; it exists so the shared close call below dismisses the
            // dialog.
            case 2:
                break;
            default:
                throw null;
        }

        ((FeedbackDialog)owner).dismiss();
    }
}
