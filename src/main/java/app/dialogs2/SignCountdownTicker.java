package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.R;

/**
 * Counts the dialog's remaining seconds down once per second and hides the actions when time runs out.
 */
public class SignCountdownTicker implements Runnable {

    public final AuthorizeActionDialog dialog;

    public SignCountdownTicker(AuthorizeActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // actionMode is the remaining count here: decremented first, so starting at 5 shows 4 down
        // to 1 and expires on the fifth run.
        if(--dialog.actionMode < 1) {
            dialog.binding.circleView.setVisibility(View.GONE);
            dialog.binding.dateText.setVisibility(View.GONE);
            dialog.binding.cancelButton.setVisibility(View.GONE);
            dialog.binding.statusText.setText(dialog.getContext().getString(R.string.status_expired));
            dialog.handler.removeCallbacksAndMessages(null);
            return;
        } else {
            dialog.binding.circleView.setMaxValue(dialog.timeoutSeconds);
            dialog.binding.circleView.setMaxValueAllowed(dialog.timeoutSeconds);
            dialog.binding.circleView.setText(String.valueOf(dialog.actionMode));
            // Ring fills with elapsed time: timeoutSeconds 30 and actionMode 10 give 20.
            dialog.binding.circleView.setValue(dialog.timeoutSeconds - dialog.actionMode);
            dialog.binding.circleView.setVisibility(View.VISIBLE);
        }
        dialog.handler.postDelayed(this, 1000);
    }
}
