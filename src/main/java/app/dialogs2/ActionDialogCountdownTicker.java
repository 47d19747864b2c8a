/*
 * Counts an ActionDialog down by re-posting itself on the dialog's handler each second: every run
 * decrements secondsLeft and either redraws the countdown circle or, once time is up, hides the
 * circle and buttons and shows the expired status.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.R;

/**
 * Counts the dialog's remaining seconds down once per second and hides the actions when time runs out.
 */
public class ActionDialogCountdownTicker implements Runnable {

    public final ActionDialog dialog;

    public ActionDialogCountdownTicker(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Decrements before comparing, so secondsLeft 1 becomes 0 and expires on this run.
        if(--dialog.secondsLeft < 1) {
            dialog.binding.circleViewAction.setVisibility(View.GONE);
            dialog.binding.buttonCancel.setVisibility(View.GONE);
            dialog.binding.buttonConfirm.setVisibility(View.GONE);
            dialog.binding.textViewStatus.setText(dialog.getContext().getString(R.string.status_expired));
            // Drops every pending callback on the handler, not just this ticker.
            dialog.handler.removeCallbacksAndMessages(null);
            return;
        } else {
            dialog.binding.circleViewAction.setMaxValue(dialog.totalSeconds);
            dialog.binding.circleViewAction.setMaxValueAllowed(dialog.totalSeconds);
            dialog.binding.circleViewAction.setText(String.valueOf(dialog.secondsLeft));
            // Shows elapsed time: totalSeconds 30, secondsLeft 25 gives 5.
            dialog.binding.circleViewAction.setValue(dialog.totalSeconds - dialog.secondsLeft);
            dialog.binding.circleViewAction.setVisibility(View.VISIBLE);
        }
        dialog.handler.postDelayed(this, 1000);
    }
}
