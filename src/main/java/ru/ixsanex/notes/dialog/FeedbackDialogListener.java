/*
 * Performs the feedback dialog actions by code. 0 opens the market page, 1 hands off to
 * AppUtils.sendFeedback and 2 does nothing. After any of these the dialog is dismissed.
 */
package ru.ixsanex.notes.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.ixsanex.notes.utils.AppUtils;

/**
 * Click handler for FeedbackDialog: owner is the dialog, and codes outside 0..2 throw.
 */
public final class FeedbackDialogListener implements View.OnClickListener {

    public final int action;
    public final FeedbackDialog owner;

    public FeedbackDialogListener(int action, FeedbackDialog owner)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0:
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=com.example.notes"));

                try {
                    owner.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                AppUtils.sendFeedback(owner.requireContext());
                break;
            case 2:
                // Close button: nothing to do beyond the dismiss below.
                break;
            default:
                throw null;
        }

        owner.dismiss();
    }
}
