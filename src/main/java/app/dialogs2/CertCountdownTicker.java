package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.R;

/**
 * Counts the dialog's remaining seconds down once per second and hides the actions when time runs out.
 */
public class CertCountdownTicker implements Runnable {

    public final ActionDialog dialog;

    public CertCountdownTicker(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Decrements first: starting at 5 the ring shows 4, 3, 2, 1 and expires on the fifth run.
        if(--dialog.secondsLeft < 1) {
            dialog.binding.circleView.setVisibility(View.GONE);
            dialog.binding.cancelButton.setVisibility(View.GONE);
            dialog.binding.confirmButton.setVisibility(View.GONE);
            dialog.binding.titleText.setText(dialog.getContext().getString(R.string.status_expired));
            // Drops every pending post so no tick follows expiry.
            dialog.handler.removeCallbacksAndMessages(null);
            return;
        } else {
            dialog.binding.circleView.setMaxValue(dialog.totalSeconds);
            dialog.binding.circleView.setMaxValueAllowed(dialog.totalSeconds);
            dialog.binding.circleView.setText(String.valueOf(dialog.secondsLeft));
            // Ring fills with elapsed time: 30 total and 10 left gives 20.
            dialog.binding.circleView.setValue(dialog.totalSeconds - dialog.secondsLeft);
            dialog.binding.circleView.setVisibility(View.VISIBLE);
        }
        dialog.handler.postDelayed(this, 1000);
    }
}
