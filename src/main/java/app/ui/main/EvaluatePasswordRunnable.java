package app.ui.main;

/**
 * Hides loading, then checks whether the page still has a 'submit-password' element.
 * SubmitResultCallback decides the outcome.
 */
public final class EvaluatePasswordRunnable implements Runnable {
    public final MainFragment viewModel;

    public EvaluatePasswordRunnable(MainFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        MainFragment fragment = this.viewModel;
        fragment.dismissProgress();
        fragment.binding.webView.evaluateJavascript("document.getElementById('submit-password');", new SubmitResultCallback(fragment));
    }
}
