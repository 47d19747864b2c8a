/*
 * Non-cancelable dialog with a progress bar and a message line, inflated from dialog_progress; it
 * stays up until code dismisses it.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.LoadingBinding;

import rs.netset.secureauth.R;

public class ProgressDialog extends StatusDialog {

    public LoadingBinding binding;

    public ProgressDialog(Context context, String message) {
        super(context);

        // Overrides the cancelable setting from StatusDialog, so the back key and touches outside
        // no longer close the dialog.
        setCancelable(false);

        View layout = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        setContentView(layout);
        // missingId tracks the view being looked up, so the exception below names whichever view
        // the layout lacks first.
        int missingId = R.id.progressBarAnimation;
        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBarAnimation);
        if (progressBar != null) {
            missingId = R.id.textViewProgressBar;
            TextView progressBarTextView = (TextView) layout.findViewById(R.id.textViewProgressBar);
            if (progressBarTextView != null) {
                // The layout root has to be a ConstraintLayout for this cast to succeed.
                binding = new LoadingBinding((ConstraintLayout) layout, progressBar, progressBarTextView);

                progressBarTextView.setText(message);
                return;
            }
        }
        String resourceName = layout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
