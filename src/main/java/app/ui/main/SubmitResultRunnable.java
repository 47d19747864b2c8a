package app.ui.main;

/**
 * Posted 3 s after 'submit-otp' was clicked, so the page has moved on: the result is judged by
 * EvaluatePasswordRunnable, which looks for the password form.
 */
public final class SubmitResultRunnable implements Runnable {
    public final MainFragment fragment;

    public SubmitResultRunnable(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void run() {
        new EvaluatePasswordRunnable(fragment).run();
    }
}
