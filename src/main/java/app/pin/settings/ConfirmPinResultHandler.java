/*
 * Carries the settings fragment and the confirmation dialog it opened, so the dialog's listeners
 * can reach both through the dialog's callback field.
 */
package app.pin.settings;

import app.pin.confirm.ConfirmPinDialog;

public class ConfirmPinResultHandler implements ConfirmPinDialog.ConfirmCallback {
    public final SettingsFragment fragment;
    public final ConfirmPinDialog dialog;

    public ConfirmPinResultHandler(final SettingsFragment fragment, final ConfirmPinDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
