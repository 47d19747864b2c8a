/*
 * Takes a message from a WebView JavaScript evaluation and reports it as a failure. It first
 * returns to the scan screen if the device is confirmed, otherwise to setup.
 */
package app.ui.main;

import android.webkit.ValueCallback;

import rs.netset.secureauth.presentation.model.ResultStatus;

public final class ErrorMessageCallback implements ValueCallback {
    public final MainFragment fragment;

    public ErrorMessageCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String message = (String) obj;
        fragment.dismissProgress();
        if (fragment.getPreferences().readBoolean("has_confirmed")) {
            fragment.showScanFragment(false);
        } else {
            fragment.showSetupFragment();
        }
        // The string is shown as received, including any quotes evaluateJavascript adds around
        // string results.
        fragment.showResult(ResultStatus.FAIL, message, Boolean.FALSE);
    }
}
