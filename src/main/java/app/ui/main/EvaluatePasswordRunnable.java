/*
 * Dismisses progress, then looks up the submit-password element in the WebView.
 * SubmitResultCallback receives "null" when the element is absent.
 */
package app.ui.main;

public final class EvaluatePasswordRunnable implements Runnable {
    public final MainFragment fragment;

    public EvaluatePasswordRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.dismissProgress();
        fragment.binding.webView.evaluateJavascript("document.getElementById('submit-password');", new SubmitResultCallback(fragment));
    }
}
