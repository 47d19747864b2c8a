/*
 * Confirm-button listener that passes at most one click per second to the dialog callback's
 * onFirstAction.
 */
package app.dialogs;

import android.os.SystemClock;
import android.view.View;

public final class FirstActionClickListener implements View.OnClickListener {
    public final ConfirmationDialog dialog;

    public FirstActionClickListener(ConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Ignores clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - dialog.lastClickTime >= 1000) {
            // The stamp is written before the callback runs and is shared with the cancel button,
            // so a click at 5000 ms blocks any action click until 6000 ms.
            dialog.lastClickTime = SystemClock.elapsedRealtime();
            dialog.callback.onFirstAction();
        }
    }
}
