/*
 * Handles clicks on the About dialog buttons. It branches on the action code. 0 sends a plain-text
 * share through a chooser, and 2 hands off to AppUtils.sendFeedback. 1, 3 and 4 open view intents
 * for a market URI or a web page. Every known code then dismisses the owning dialog.
 */
package ru.ixsanex.notes.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.ixsanex.notes.utils.AppUtils;

import ru.ixsanex.notes.R;

/**
 * Shared click handler for the About buttons: action picks the branch, owner is the dialog.
 */
public final class AboutDialogListener implements View.OnClickListener {

    public final int action;
    public final AboutDialog owner;

    public AboutDialogListener(int action, AboutDialog owner)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String format = owner.getString(R.string.send);
                String link = "https://play.google.com/store/apps/details?id=com.example.notes";
                // The R.string.send format receives the store link as its first argument.
                String msg = String.format(format, link);
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                shareIntent.setType("text/plain");
                owner.startActivity(Intent.createChooser(shareIntent, owner.getString(R.string.share_app)));
                break;
            case 1:
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=com.example.notes"));

                try {
                    owner.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                AppUtils.sendFeedback(owner.requireContext());
                break;
            case 3:
                Intent marketIntent2 = new Intent(Intent.ACTION_VIEW);
                String link2 = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
                marketIntent2.setData(Uri.parse(link2));

                try {
                    owner.startActivity(marketIntent2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                String privacyLink = "https://developer.example/privacy";
                browserIntent.setData(Uri.parse(privacyLink));

                try {
                    owner.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Throwing null raises a NullPointerException, so an unknown code leaves the
                // dialog open.
                throw null;
        }

        // Reached by every known code, so the dialog closes whether or not an intent was handled.
        owner.dismiss();
    }
}
