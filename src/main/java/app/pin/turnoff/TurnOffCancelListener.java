/*
 * Dismisses the turn-off-PIN dialog on cancel. It reaches the security fragment and the dialog
 * through the dialog's callback, which must be a PinTurnOffConfirmListener. Clicks are debounced
 * through the fragment's lastClickTime, so a cancel that comes within a second of another
 * debounced click on that fragment is ignored.
 */
package app.pin.turnoff;

import android.os.SystemClock;
import android.view.View;

import app.auth.signing.BaseFragment;
import app.settings.security.PinTurnOffConfirmListener;

public final class TurnOffCancelListener implements View.OnClickListener {
    public final TurnOffPinDialog dialog;

    public TurnOffCancelListener(final TurnOffPinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final PinTurnOffConfirmListener listener = (PinTurnOffConfirmListener) this.dialog.callback;
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final BaseFragment baseFragment = listener.fragment;
        // Ignore clicks that come less than a second after the previous one.
        if (elapsedRealtime - baseFragment.lastClickTime >= 1000L) {
            baseFragment.lastClickTime = SystemClock.elapsedRealtime();
            listener.dialog.dismiss();
            listener.fragment.setDialogVisible(false, listener.dialog);
        }
    }
}
