/*
 * Handles the share dialog buttons. Code 0 builds a plain-text send intent from the formatted
 * share string and opens it through a chooser. Code 1 does nothing. The dialog is dismissed after
 * either code.
 */
package ru.ixsanex.notes.dialog;

import android.content.Intent;
import android.view.View;

import ru.ixsanex.notes.R;

/**
 * Click handler for ShareDialog; owner is the dialog, and codes outside 0..1 throw.
 */
public final class ShareDialogListener implements View.OnClickListener {

    public final int action;
    public final ShareDialog owner;

    public ShareDialogListener(int action, ShareDialog owner)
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
                // The share text is the R.string.send format with the store link as its first
                // argument.
                String msg = String.format(format, link);
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                shareIntent.setType("text/plain");
                owner.startActivity(Intent.createChooser(shareIntent, owner.getString(R.string.share_app)));
                break;
            case 1:
                // Close: falls through to dismiss without starting anything.
                break;
            default:
                throw null;
        }

        owner.dismiss();
    }
}
