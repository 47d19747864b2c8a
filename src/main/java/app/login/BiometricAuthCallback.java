package app.login;

import d.d.q;
import d.d.r;

import app.ui.main.MainFragment;

/**
 * Custom callback class for biometric authentication
 */
public class BiometricAuthCallback extends q {
    public final LoginFragment fragment;

    /**
     * Only success does anything. Errors and rejected attempts leave the screen as it is.
     */
    public BiometricAuthCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    // nothing to do
    @Override
    public void b() {
    }

    // nothing to do
    @Override
    public void a(int errorCode, CharSequence errString) {
    }

    @Override
    public void c(r result) {
        // The wrong-PIN counter is reset before navigating, so the next PIN login starts again
        // with 3 attempts.
        fragment.getPreferences().writeInt("wrong_pins", 0);
        fragment.navigateTo(new MainFragment());
        fragment.binding.errorMessage.setText("");
    }
}
