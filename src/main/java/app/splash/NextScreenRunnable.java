/*
 * Runs once after the splash delay and replaces the splash fragment with the next screen: the
 * login screen when the stored is_pin_added flag is true, the main screen otherwise.
 */
package app.splash;

import app.login.LoginFragment;
import app.ui.main.MainFragment;

public final class NextScreenRunnable implements Runnable {

    public final SplashFragment fragment;

    public NextScreenRunnable(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override
    public final void run() {
        SplashFragment splashFragment = this.fragment;
        if (!splashFragment.getPreferences().readBoolean("is_pin_added")) {
            try {
                splashFragment.replaceFragment(new MainFragment());
            } catch (IllegalStateException e) {
                // When the replace throws IllegalStateException, the host activity is finished
                // instead, but only while the fragment is still attached; otherwise the failure is
                // dropped.
                if (splashFragment.isAdded()) {
                    splashFragment.activity.finish();
                }
            }
        } else {
            try {
                splashFragment.replaceFragment(new LoginFragment());
            } catch (IllegalStateException e) {
                if (splashFragment.isAdded()) {
                    splashFragment.activity.finish();
                }
            }
        }
    }
}
