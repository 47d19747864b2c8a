/*
 * Handles a tap on the settings security row. Without a saved PIN it opens SecurityFragment
 * directly; otherwise it shows a ConfirmPinDialog whose confirm listener opens that screen after a
 * correct PIN.
 */
package app.pin.settings;

import android.view.View;

import app.pin.confirm.ConfirmPinDialog;
import app.settings.security.SecurityFragment;

public final class SettingsPinClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsPinClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (!this.fragment.pinAdded) {
            this.fragment.pushFragment(new SecurityFragment());
        } else {
            final ConfirmPinDialog dialog = new ConfirmPinDialog(this.fragment.requireContext());
            // The callback is set before show(), so the dialog's buttons can always cast it.
            dialog.callback = new ConfirmPinResultHandler(this.fragment, dialog);
            this.fragment.setDialogVisible(true, dialog);
            dialog.show();
        }
    }
}
