package app.ui.main;

import d.p.q;

import rs.netset.secureauth.presentation.model.DigitalIdentity;

import app.ui.dialog.DigitalIdentityDialog;

public final class DigitalIdentityObserver implements q {
    public final NotificationFragment viewModel;

    public DigitalIdentityObserver(NotificationFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(Object obj) {
        NotificationFragment fragment = this.viewModel;
        DigitalIdentity digitalIdentity = (DigitalIdentity) obj;
        fragment.hideLoading();
        // A null identity only removes loading. Otherwise the dialog is registered with
        // trackDialog before show().
        if (digitalIdentity != null) {
            DigitalIdentityDialog customDialog = new DigitalIdentityDialog(fragment.t0(), digitalIdentity);
            // The listener keeps both the fragment and this dialog.
            customDialog.closeListener = new DialogActionListener(fragment, customDialog);
            fragment.trackDialog(true, customDialog);
            customDialog.show();
        }
    }
}
