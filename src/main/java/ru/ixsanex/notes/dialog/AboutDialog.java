package ru.ixsanex.notes.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import e.b.k.f_2;

import f.c.b.b.c0.d_2;

import g.p.c.h_2;
import g.p.c.p;
import g.p.c.q;

import app.notes.ui.ResourceIds;

import ru.ixsanex.notes.R;

public final class AboutDialog extends AppCompatDialogFragment {

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(i(), R.layout.dialog_about, null);
        h_2.a(view, "view");
        // The version text is formatted from the value d_2.d returns for the context.
        AppCompatTextView versionTxt = view.findViewById(ResourceIds.version);
        h_2.a(versionTxt, "view.version");
        Object[] versionParams = new Object[1];
        Context context = requireContext();
        h_2.a(context, "requireContext()");
        versionParams[0] = d_2.d(context);
        versionTxt.setText(o().getString(R.string.about_version, versionParams));
        // The counters live in holder objects so the anonymous listener can change them; clicks
        // starts at 1 and lastClick at 0, so the first tap always resets to 1.
        p clicks = new p();
        clicks.e = 1;
        q lastClick = new q();
        lastClick.e = 0;
        // Quick repeated taps on the icon swap in hidden images at 7, 10 and 15 taps
        view.findViewById(ResourceIds.app_icon).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                long diff = (System.currentTimeMillis() - lastClick.e);
                // A tap within 500 ms of the previous one extends the streak; a slower tap
                // restarts it at 1. Seven quick taps show the first image.
                if (diff <= 500) {
                    clicks.e++;
                } else {
                    clicks.e = (int) 1;
                }
                lastClick.e = System.currentTimeMillis();
                View rootView = view;
                h_2.a(rootView, "view");
                AppCompatImageView launchImg = (AppCompatImageView) rootView.findViewById(ResourceIds.image);
                int count = clicks.e;
                int res;
                // Only the exact counts 7, 10 and 15 swap the image; every other count, including
                // 8 right after 7, restores the launcher icon.
                switch(count) {
                    case 7:
                        res = R.drawable.ic_ufo;
                        break;
                    case 10:
                        res = R.drawable.ic_astronaut;
                        break;
                    case 15:
                        res = R.drawable.ic_rocket;
                        break;
                    default:
                        res = R.drawable.ic_launcher;
                        break;
                }

                launchImg.setImageResource(res);
                Bundle params = new Bundle();
                String val;
                switch(clicks.e) {
                    case 7:
                        val = "ufo";
                        break;
                    case 10:
                        val = "astronaut";
                        break;
                    case 15:
                        val = "rocket";
                        break;
                    default:
                        // Counts with no hidden image leave without filling the bundle.
                        return;
                }

                // The bundle is filled here but never passed on, so it is dropped when the method
                // returns.
                params.putString("value", val);
            }
        }));
        MaterialButton shareButton = view.findViewById(ResourceIds.btn_share);
        // Each action code 0..4 selects a branch in AboutDialogListener.onClick; the codes here
        // and there must stay in step.
        shareButton.setOnClickListener((View.OnClickListener)(new AboutDialogListener(0, this)));
        MaterialButton rateButton = view.findViewById(ResourceIds.btn_rate);
        rateButton.setOnClickListener((View.OnClickListener)(new AboutDialogListener(1, this)));
        MaterialButton feedbackButton = view.findViewById(ResourceIds.btn_feedback);
        feedbackButton.setOnClickListener((View.OnClickListener)(new AboutDialogListener(2, this)));
        MaterialButton otherAppsButton = view.findViewById(ResourceIds.btn_other_apps);
        otherAppsButton.setOnClickListener((View.OnClickListener)(new AboutDialogListener(3, this)));
        MaterialButton privacyButton = view.findViewById(ResourceIds.btn_privacy_policy);
        privacyButton.setOnClickListener((View.OnClickListener)(new AboutDialogListener(4, this)));
        f_2.a builder = new f_2.a(requireContext());
        builder.b(R.string.about_title);
        // The inflated layout replaces the dialog body; t = 0 and v = false are set together with
        // it.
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
