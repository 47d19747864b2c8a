/*
 * Checks the result of looking up an element in the WebView. A non-"null" value resets the screen
 * and shows SetupPasswordFragment as success. A "null" value opens a ConfirmationDialog with retry
 * and cancel labels whose callback is SetupDialogListener.
 */
package app.ui.main;

import android.webkit.ValueCallback;

import java.util.Objects;

import app.dialogs.ConfirmationDialog;

import rs.netset.secureauth.R;

public final class SubmitResultCallback implements ValueCallback {
    public final MainFragment fragment;

    public SubmitResultCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        Objects.requireNonNull(fragment);
        if (!str.equals("null")) {
            fragment.resetViews();
            fragment.clearState();
            fragment.showSuccess(new SetupPasswordFragment(fragment));
            return;
        }
        ConfirmationDialog customDialog = new ConfirmationDialog(fragment.getContext(), fragment.getString(R.string.message_an_error_occurred));
        String retryText = fragment.getString(R.string.retry_button);
        // The button labels are replaced before reopen, so the dialog appears with them.
        customDialog.binding.buttonConfirm.setText(retryText);
        String message = fragment.getString(R.string.cancel);
        customDialog.binding.buttonCancel.setText(message);
        customDialog.callback = new SetupDialogListener(fragment, customDialog);
        customDialog.reopen();
    }
}
