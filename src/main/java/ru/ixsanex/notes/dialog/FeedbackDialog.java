/*
 * Shows the feedback prompt. It inflates its layout and gives the rate, feedback and close buttons
 * FeedbackDialogListener instances with codes 0, 1 and 2. The listener performs the action and
 * then dismisses this dialog.
 */
package ru.ixsanex.notes.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;

import ru.ixsanex.notes.R;

public final class FeedbackDialog extends AppCompatDialogFragment {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_feedback, null);
        MaterialButton rate = view.findViewById(R.id.btn_rate);
        rate.setOnClickListener(new FeedbackDialogListener(0, this));
        MaterialButton feedback = view.findViewById(R.id.btn_feedback);
        feedback.setOnClickListener(new FeedbackDialogListener(1, this));
        MaterialButton close = view.findViewById(R.id.btn_close);
        // Code 2 performs no action of its own; the listener only dismisses the dialog.
        close.setOnClickListener(new FeedbackDialogListener(2, this));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.feedback_title);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
