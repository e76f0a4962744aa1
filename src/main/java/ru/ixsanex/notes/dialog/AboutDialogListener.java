package ru.ixsanex.notes.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.ixsanex.notes.utils.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import ru.ixsanex.notes.R;

/**
 * Shared click handler for the About buttons: action picks the branch and owner must be an
 * AboutDialog, or the casts fail.
 */
public final class AboutDialogListener implements View.OnClickListener {

    public final int action;
    public final Object owner;

    public AboutDialogListener(int action, Object owner)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int index = action;
        Object o = owner;
        switch(index) {
            case 0:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String format = ((AboutDialog)o).getString(R.string.send);
                Intrinsics.checkExpressionValueIsNotNull(format, "getString(R.string.send)");
                String link = "https://play.google.com/store/apps/details?id=com.example.notes";
                Object[] formatArgs = new Object[1];
                formatArgs[0] = link;
                // R.string.send must hold exactly one format placeholder for the store link; with
                // none the link is silently left out.
                String formatted = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
                Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
                String msg = formatted;
                shareIntent.putExtra("android.intent.extra.TEXT", msg);
                shareIntent.setType("text/plain");
                AboutDialog dialog = (AboutDialog)o;
                // The share chooser is started outside any try, unlike the view intents below.
                dialog.startActivity(Intent.createChooser(shareIntent, dialog.getString(R.string.share_app)));
                break;
            case 1:
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse("market://details?id=com.example.notes"));

                // Without a store app or browser the view intents throw ActivityNotFoundException;
                // it is caught, so the tap only logs.
                try {
                    AboutDialog target = (AboutDialog)o;
                    target.startActivity(marketIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                Context ctx = ((AboutDialog)o).requireContext();
                Intrinsics.checkExpressionValueIsNotNull(ctx, "requireContext()");
                AppUtils.sendFeedback(ctx);
                break;
            case 3:
                Intent marketIntent2 = new Intent("android.intent.action.VIEW");
                String link2 = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
                marketIntent2.setData(Uri.parse(link2));

                try {
                    AboutDialog target = (AboutDialog)o;
                    target.startActivity(marketIntent2);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                Intent browserIntent = new Intent("android.intent.action.VIEW");
                String privacyLink = "https://developer.example/privacy";
                browserIntent.setData(Uri.parse(privacyLink));

                try {
                    AboutDialog target = (AboutDialog)o;
                    target.startActivity(browserIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any code outside 0..4 throws a NullPointerException instead of closing the
                // dialog.
                throw null;
        }

        ((AboutDialog)owner).dismiss();
    }
}
