package app.ui.main;

import android.webkit.ValueCallback;

/**
 * Runs after the code has been written into the page. It clicks the submit-otp button, and
 * DelayedRetryCallback then runs SubmitResultRunnable three seconds later.
 */
public final class SubmitOtpCallback implements ValueCallback {

    public final MainFragment fragment;

    public SubmitOtpCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onReceiveValue(Object result) {
        String it = (String) result;
        fragment.binding.webView.evaluateJavascript(
                "document.getElementById('submit-otp').click();", new DelayedRetryCallback(fragment));
    }
}
