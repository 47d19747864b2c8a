/*
 * Cancel-button listener that passes at most one click per second to the dialog callback's
 * onSecondAction.
 */
package app.dialogs;

import android.os.SystemClock;
import android.view.View;

public final class SecondActionClickListener implements View.OnClickListener {
    public final ConfirmationDialog dialog;

    public SecondActionClickListener(ConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Ignores clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - dialog.lastClickTime >= 1000) {
            // Shares lastClickTime with the confirm listener, so a confirm at 2000 ms makes a
            // cancel at 2500 ms do nothing.
            dialog.lastClickTime = SystemClock.elapsedRealtime();
            dialog.callback.onSecondAction();
        }
    }
}
