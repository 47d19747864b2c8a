/*
 * Drives the countdown ring of an AuthorizeActionDialog through the dialog's secondsLeft,
 * timeoutSeconds, binding and handler fields, and reposts itself on that handler until the count
 * ends.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.R;

/**
 * Counts the dialog's remaining seconds down once per second and hides the actions when time runs out.
 */
public class AuthorizeCountdownTicker implements Runnable {

    public final AuthorizeActionDialog dialog;

    public AuthorizeCountdownTicker(AuthorizeActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The decrement happens before the test: starting at 3, the first two runs show 2 and 1,
        // and the third run reaches 0 and expires, so the shown count starts one below the start
        // value.
        if(--dialog.secondsLeft < 1) {
            dialog.binding.circleViewAction.setVisibility(View.GONE);
            dialog.binding.textViewReadDate.setVisibility(View.GONE);
            dialog.binding.buttonCancel.setVisibility(View.GONE);
            dialog.binding.textViewReadStatus.setText(dialog.getContext().getString(R.string.status_expired));
            // Clears every pending post on the dialog's handler, not only this ticker, and the
            // return skips the repost below.
            dialog.handler.removeCallbacksAndMessages(null);
            return;
        } else {
            dialog.binding.circleViewAction.setMaxValue(dialog.timeoutSeconds);
            dialog.binding.circleViewAction.setMaxValueAllowed(dialog.timeoutSeconds);
            dialog.binding.circleViewAction.setText(String.valueOf(dialog.secondsLeft));
            // Ring fills with elapsed time: timeoutSeconds 30 and secondsLeft 10 give 20.
            dialog.binding.circleViewAction.setValue(dialog.timeoutSeconds - dialog.secondsLeft);
            dialog.binding.circleViewAction.setVisibility(View.VISIBLE);
        }
        dialog.handler.postDelayed(this, 1000);
    }
}
