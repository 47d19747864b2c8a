/*
 * Handles taps on the no-security row of the security screen. With a PIN set, it opens a
 * TurnOffPinDialog whose callback is a PinTurnOffConfirmListener; without one, it shows a warning.
 * Taps closer than one second apart are dropped, using the fragment's lastClickTime.
 */
package app.settings.security;

import android.os.SystemClock;
import android.view.View;

import java.util.Objects;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;

import app.pin.turnoff.TurnOffPinDialog;

public final class ChangePinClickListener implements View.OnClickListener {
    public final SecurityFragment fragment;

    public ChangePinClickListener(SecurityFragment securityFragment) {
        this.fragment = securityFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityFragment securityFragment = this.fragment;
        Objects.requireNonNull(securityFragment);
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - securityFragment.lastClickTime >= 1000L) {
            securityFragment.lastClickTime = SystemClock.elapsedRealtime();
            if (securityFragment.pinAdded) {
                TurnOffPinDialog turnOffPinDialog = new TurnOffPinDialog(securityFragment.requireContext(), securityFragment.getString(R.string.pin_turnoff_check));
                // The callback is set before show, so the dialog has it from the moment it
                // appears.
                turnOffPinDialog.callback = new PinTurnOffConfirmListener(securityFragment, turnOffPinDialog);
                securityFragment.setDialogVisible(true, turnOffPinDialog);
                turnOffPinDialog.show();
                return;
            }
            // Reached when pinAdded is false, so no turn-off dialog is created.
            securityFragment.showResult(ResultStatus.WARNING, securityFragment.getString(R.string.pin_turnoff_already_selected), Boolean.TRUE);
        }
    }
}
