/*
 * Branches on the result of a previous script run in the setup page. Any result other than the
 * text "null" makes it read the first feedback text element and pass it to FeedbackTextCallback.
 * Otherwise it clicks the start-setup button and continues in StartSetupCallback.
 */
package app.ui.main;

import android.webkit.ValueCallback;

public final class JsTextCallback implements ValueCallback {

    public final MainFragment fragment;

    public JsTextCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onReceiveValue(Object result) {
        String it = (String) result;
        // evaluateJavascript reports a missing value as the JSON text "null", not as a Java null,
        // so the string is compared.
        if (!it.equals("null")) {
            fragment.binding.webView.evaluateJavascript(
                    "document.getElementsByClassName('kc-feedback-text')[0].innerText;", new FeedbackTextCallback(fragment));
        } else {
            fragment.binding.webView.evaluateJavascript(
                    "document.getElementById('start-setup').click();", new StartSetupCallback(fragment));
        }
    }
}
