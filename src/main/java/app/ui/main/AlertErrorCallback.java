/*
 * Receives the result of a JavaScript evaluation in MainFragment's WebView. A non-"null" result is
 * treated as an error message: the static session token is cleared and the user is sent back to
 * scanning or setup before the message is shown.
 */
package app.ui.main;

import android.webkit.ValueCallback;

import java.util.Objects;

import app.session.UserSession;

import rs.netset.secureauth.presentation.model.ResultStatus;

public final class AlertErrorCallback implements ValueCallback {
    public final MainFragment fragment;

    public AlertErrorCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        Objects.requireNonNull(fragment);
        // "null" is the text evaluateJavascript delivers when the expression yields nothing; it is
        // not a Java null.
        if (!str.equals("null")) {
            UserSession.token = "";
            fragment.dismissProgress();
            if (fragment.getPreferences().readBoolean("has_confirmed")) {
                fragment.showScanFragment(false);
            } else {
                fragment.showSetupFragment();
            }
            fragment.showResult(ResultStatus.FAIL, str, Boolean.FALSE);
            return;
        }
        // With nothing to report, the same alert-error query is evaluated again and its result
        // goes to JsTextCallback.
        fragment.binding.webView.evaluateJavascript("document.getElementsByClassName('alert-error')[0];", new JsTextCallback(fragment));
    }
}
