/*
 * Handles the dialog that starts web setup. Confirming dismisses it, shows progress, clicks the
 * page's start-setup button and continues in StartSetupCallback. The other button only dismisses.
 * Neither button calls setDialogVisible.
 */
package app.ui.main;

import app.dialogs.callback.DialogActionCallback;
import app.dialogs.ConfirmationDialog;

import rs.netset.secureauth.R;

public class SetupDialogListener implements DialogActionCallback {
    public final ConfirmationDialog dialog;
    public final MainFragment fragment;

    public SetupDialogListener(MainFragment fragment, ConfirmationDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFirstAction() {
        dialog.dismiss();
        fragment.showProgress(fragment.getString(R.string.communicating_with_server));
        fragment.binding.webView.evaluateJavascript(
                "document.getElementById('start-setup').click();", new StartSetupCallback(fragment));
    }

    @Override
    public void onSecondAction() {
        dialog.dismiss();
    }
}
