package app.ui.main;

import android.webkit.ValueCallback;

/**
 * Runs once 'submit-password' was clicked: the password is set, so the device is enrolled with
 * the server next (StopProgressCallback starts authenticateRemote).
 */
public final class PasswordSubmitCallback implements ValueCallback<String> {
    public final MainFragment fragment;

    public PasswordSubmitCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onReceiveValue(String result) {
        new StopProgressCallback(fragment).onReceiveValue(result);
    }
}
