/*
 * Handles arriving signing details. It hides progress and opens an ActionDetailsDialog built from
 * the fragment's historyAction and actionId plus the received data, with a SigningDialogListener
 * attached.
 */
package app.ui.history;

import androidx.lifecycle.Observer;

import app.history.dialogs.ActionDetailsDialog;

import rs.netset.secureauth.presentation.model.SigningData;

public final class SigningDataObserver implements Observer<SigningData> {

    public final HistoryFragment fragment;

    public SigningDataObserver(HistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public final void onChanged(SigningData signingData) {
        fragment.dismissProgress();

        ActionDetailsDialog signingDialog = new ActionDetailsDialog(fragment.requireContext(), fragment.historyAction, signingData, fragment.actionId);
        // The listener and the visible flag are set before show, so the dialog is fully wired when
        // it appears.
        signingDialog.listener = new SigningDialogListener(fragment, signingDialog);
        fragment.setDialogVisible(true, signingDialog);
        signingDialog.show();
    }

}
