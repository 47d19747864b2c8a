/*
 * Closes the PIN confirmation dialog when its cancel button is clicked. It reaches the settings
 * fragment and the dialog by casting the dialog's callback to ConfirmPinResultHandler, and
 * debounces clicks through the lastClickTime field shared on that fragment.
 */
package app.pin.confirm;

import android.os.SystemClock;
import android.view.View;

import app.auth.signing.BaseFragment;
import app.pin.settings.ConfirmPinResultHandler;

public final class ConfirmPinCancelListener implements View.OnClickListener {
    public final ConfirmPinDialog dialog;

    public ConfirmPinCancelListener(final ConfirmPinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        // The callback must be a ConfirmPinResultHandler, because the cast fails for any other
        // type.
        final ConfirmPinResultHandler handler = (ConfirmPinResultHandler) dialog.callback;
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final BaseFragment baseFragment = handler.fragment;
        // Ignore clicks that come less than a second after the previous one.
        if (elapsedRealtime - baseFragment.lastClickTime >= 1000L) {
            baseFragment.lastClickTime = SystemClock.elapsedRealtime();
            // The fragment is told the dialog is hidden before the dialog is dismissed.
            handler.fragment.setDialogVisible(false, handler.dialog);
            handler.dialog.dismiss();
        }
    }
}
