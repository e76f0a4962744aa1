package ru.ixsanex.notes.dialog;

import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import ru.ixsanex.notes.R;

/**
 * Click handler for ShareDialog; owner must be a ShareDialog, and codes outside 0..1 throw.
 */
public final class ShareDialogListener implements View.OnClickListener {

    public final int action;
    public final Object owner;

    public ShareDialogListener(int action, Object owner)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Object o = owner;
        switch(action) {
            case 0:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String format = ((ShareDialog)o).getString(R.string.send);
                Intrinsics.checkExpressionValueIsNotNull(format, "getString(R.string.send)");
                String link = "https://play.google.com/store/apps/details?id=com.example.notes";
                Object[] formatArgs = new Object[1];
                formatArgs[0] = link;
                // The send string takes one argument, the store link; without a placeholder the
                // link is dropped from the shared text.
                String formatted = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
                Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
                String msg = formatted;
                shareIntent.putExtra("android.intent.extra.TEXT", msg);
                shareIntent.setType("text/plain");
                ShareDialog dialog = (ShareDialog)o;
                dialog.startActivity(Intent.createChooser(shareIntent, dialog.getString(R.string.share_app)));
                break;
            // Cancel only falls through to the close call below.
            case 1:
                break;
            default:
                throw null;
        }

        ((ShareDialog)owner).dismiss();
    }
}
