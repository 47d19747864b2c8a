package app.ui.main;

import android.webkit.ValueCallback;

/**
 * Final step of a page script chain. It ignores the script result and starts remote
 * authentication, passing false so no second progress message opens.
 */
public final class StopProgressCallback implements ValueCallback {

    public final MainFragment fragment;

    public StopProgressCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onReceiveValue(Object result) {
        String it = (String) result;
        fragment.authenticateRemote(false);
    }
}
