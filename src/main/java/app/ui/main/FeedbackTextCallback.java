package app.ui.main;

import android.webkit.ValueCallback;

/**
 * Receives the page's feedback text next to an 'alert-error' and shows it as the failure, the
 * same way ErrorMessageCallback does.
 */
public final class FeedbackTextCallback implements ValueCallback<String> {
    public final MainFragment fragment;

    public FeedbackTextCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onReceiveValue(String message) {
        new ErrorMessageCallback(fragment).onReceiveValue(message);
    }
}
