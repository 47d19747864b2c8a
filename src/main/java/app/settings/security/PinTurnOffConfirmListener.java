/*
 * Holds the security fragment and the turn-off dialog it belongs to. ChangePinClickListener sets
 * it as that dialog's callback before showing the dialog.
 */
package app.settings.security;

import app.pin.turnoff.TurnOffPinDialog;

public class PinTurnOffConfirmListener implements TurnOffPinDialog.DismissCallback {
    public final SecurityFragment fragment;
    public final TurnOffPinDialog dialog;

    public PinTurnOffConfirmListener(SecurityFragment securityFragment, TurnOffPinDialog turnOffPinDialog) {
        this.fragment = securityFragment;
        this.dialog = turnOffPinDialog;
    }
}
