package app.ui.history;

import d.p.q;

import app.history.dialogs.ActionDetailsDialog;

import rs.netset.secureauth.presentation.model.SigningData;

/**
 * Each posted value opens a new details dialog.
 */
public final class SigningDataObserver implements q {

    public final HistoryFragment fragment;

    public SigningDataObserver(HistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public final void a(Object value) {

        SigningData signingData = (SigningData) value;
        fragment.hideLoading();

        // Uses the fragment's current historyAction and actionId with the received data.
        ActionDetailsDialog signingDialog = new ActionDetailsDialog(fragment.t0(), fragment.historyAction, signingData, fragment.actionId);
        signingDialog.listener = new SigningDialogListener(fragment, signingDialog);
        // The dialog is tracked before it is shown.
        fragment.trackDialog(true, signingDialog);
        signingDialog.show();
    }

}
