/*
 * Shows one DigitalIdentityDialog for each identity value delivered. Progress is dismissed for
 * every value, null included, but a dialog is built only when an identity is present.
 */
package app.ui.main;

import androidx.lifecycle.Observer;

import rs.netset.secureauth.presentation.model.DigitalIdentity;

import app.ui.dialog.DigitalIdentityDialog;

public final class DigitalIdentityObserver implements Observer {
    public final NotificationFragment fragment;

    public DigitalIdentityObserver(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        DigitalIdentity digitalIdentity = (DigitalIdentity) obj;
        fragment.dismissProgress();
        if (digitalIdentity != null) {
            DigitalIdentityDialog customDialog = new DigitalIdentityDialog(fragment.requireContext(), digitalIdentity);
            // The listener is attached, and the fragment is told the dialog is visible, before
            // show is called.
            customDialog.closeListener = new DialogActionListener(fragment, customDialog);
            fragment.setDialogVisible(true, customDialog);
            customDialog.show();
        }
    }
}
