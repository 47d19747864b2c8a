/*
 * Pairs the history fragment with the ActionDetailsDialog it opened, so the dialog's listener can
 * reach both.
 */
package app.ui.history;

import app.history.dialogs.ActionDetailsDialog;

public final class SigningDialogListener implements ActionDetailsDialog.ActionDetailsListener {

    public final HistoryFragment fragment;
    public final ActionDetailsDialog dialog;

    public SigningDialogListener(HistoryFragment historyFragment, ActionDetailsDialog signingDialog) {
        fragment = historyFragment;
        dialog = signingDialog;
    }

}
