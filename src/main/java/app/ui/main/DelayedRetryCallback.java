/*
 * Runs after the page's submit-otp button is clicked and ignores the script result. It posts
 * SubmitResultRunnable for the fragment to run 3000 ms later, on the looper of the calling thread.
 */
package app.ui.main;

import android.os.Handler;
import android.webkit.ValueCallback;

public final class DelayedRetryCallback implements ValueCallback {

    public final MainFragment fragment;

    public DelayedRetryCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onReceiveValue(Object result) {
        String it = (String) result;
        new Handler().postDelayed(new SubmitResultRunnable(fragment), 3000L);
    }
}
