/*
 * Confirms turning the PIN off. After the debounce check it closes the dialog, clears the stored
 * PIN flag and the fragment's copy of it, shows a success result and resets the security screen's
 * views. The fragment and the dialog come from the dialog's callback, cast to
 * PinTurnOffConfirmListener.
 */
package app.pin.turnoff;

import android.os.SystemClock;
import android.view.View;

import app.auth.signing.BaseFragment;
import app.settings.security.PinTurnOffConfirmListener;
import app.settings.security.SecurityFragment;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class TurnOffConfirmListener implements View.OnClickListener {
    public final TurnOffPinDialog dialog;

    public TurnOffConfirmListener(final TurnOffPinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final PinTurnOffConfirmListener listener = (PinTurnOffConfirmListener) this.dialog.callback;
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // lastClickTime lives on the fragment, so this button and the cancel button share one
        // one-second window.
        final BaseFragment baseFragment = listener.fragment;
        // Ignore clicks that come less than a second after the previous one.
        if (elapsedRealtime - baseFragment.lastClickTime >= 1000L) {
            baseFragment.lastClickTime = SystemClock.elapsedRealtime();
            listener.dialog.dismiss();
            listener.fragment.setDialogVisible(false, listener.dialog);

            // Turn the PIN off and update the security screen.
            listener.fragment.getPreferences().writeBoolean("is_pin_added", false);
            listener.fragment.pinAdded = false;
            final SecurityFragment fragment = listener.fragment;
            fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.pin_turnoff_success), Boolean.FALSE);
            // Biometrics is switched off along with the PIN, and the rows change to show no
            // security instead of the PIN.
            listener.fragment.binding.switchBiometrics.setChecked(false);
            listener.fragment.binding.changePinTitle.setText(R.string.set_pin);
            listener.fragment.binding.currentNoSecurity.setVisibility(View.VISIBLE);
            listener.fragment.binding.currentPin.setVisibility(View.GONE);
        }
    }
}
