/*
 * Shows the About dialog. It inflates the about layout, fills in the version line and counts quick
 * taps on the icon to swap the picture. It wires five buttons to AboutDialogListener instances
 * whose action codes 0 to 4 select share, rate, feedback, other apps and privacy policy. The
 * listener dismisses the dialog after it handles a click.
 */
package ru.ixsanex.notes.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;

import ru.ixsanex.notes.utils.AppUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import ru.ixsanex.notes.R;

public final class AboutDialog extends AppCompatDialogFragment {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_about, null);
        // The version text is formatted from the app's version name.
        AppCompatTextView versionTxt = view.findViewById(R.id.version);
        Intrinsics.checkExpressionValueIsNotNull(versionTxt, "view.version");
        versionTxt.setText(getResources().getString(R.string.about_version, AppUtils.getAppVersion(requireContext())));
        // Ref holders let the anonymous listener change the count and last tap time. Both persist
        // across taps for as long as this dialog's view exists.
        Ref.IntRef clicks = new Ref.IntRef();
        clicks.element = 1;
        Ref.LongRef lastClick = new Ref.LongRef();
        lastClick.element = 0;
        // Quick repeated taps on the icon swap in hidden images at 7, 10 and 15 taps
        view.findViewById(R.id.app_icon).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Taps at most 500 ms apart extend the streak; a longer gap restarts it at 1.
                // Example: taps at t, t+300 and t+900 give counts 1, 2 and 1. The first tap always
                // resets, because lastClick starts at 0.
                long diff = (System.currentTimeMillis() - lastClick.element);
                if (diff <= 500) {
                    clicks.element++;
                } else {
                    clicks.element = 1;
                }
                // The time is stored after the comparison, so each gap is measured from the
                // previous tap, not from the start of the streak.
                lastClick.element = System.currentTimeMillis();
                AppCompatImageView launchImg = view.findViewById(R.id.image);
                int res;
                switch(clicks.element) {
                    case 7:
                        res = R.drawable.ic_ufo;
                        break;
                    case 10:
                        res = R.drawable.ic_astronaut;
                        break;
                    case 15:
                        res = R.drawable.ic_rocket;
                        break;
                    // Any other count, including 8 right after 7, puts the launcher icon back, so
                    // a hidden image shows only while the count equals exactly 7, 10 or 15.
                    default:
                        res = R.drawable.ic_launcher;
                        break;
                }

                launchImg.setImageResource(res);
                Bundle params = new Bundle();
                String val;
                switch(clicks.element) {
                    case 7:
                        val = "ufo";
                        break;
                    case 10:
                        val = "astronaut";
                        break;
                    case 15:
                        val = "rocket";
                        break;
                    // Ordinary counts leave here with the default icon already set.
                    default:
                        return;
                }

                params.putString("value", val);
            }
        }));
        MaterialButton shareButton = view.findViewById(R.id.btn_share);
        // The codes must match the branches in AboutDialogListener.onClick: 0 share, 1 rate, 2
        // feedback, 3 other apps, 4 privacy policy.
        shareButton.setOnClickListener(new AboutDialogListener(0, this));
        MaterialButton rateButton = view.findViewById(R.id.btn_rate);
        rateButton.setOnClickListener(new AboutDialogListener(1, this));
        MaterialButton feedbackButton = view.findViewById(R.id.btn_feedback);
        feedbackButton.setOnClickListener(new AboutDialogListener(2, this));
        MaterialButton otherAppsButton = view.findViewById(R.id.btn_other_apps);
        otherAppsButton.setOnClickListener(new AboutDialogListener(3, this));
        MaterialButton privacyButton = view.findViewById(R.id.btn_privacy_policy);
        privacyButton.setOnClickListener(new AboutDialogListener(4, this));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.about_title);
        // The inflated layout replaces the dialog body.
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
