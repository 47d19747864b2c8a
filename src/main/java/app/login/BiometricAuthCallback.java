/*
 * Reacts to the biometric prompt started by BiometricClickListener; it ignores failures and errors
 * and only acts on success.
 */
package app.login;

import androidx.biometric.BiometricPrompt;

import app.ui.main.MainFragment;

/**
 * Custom callback class for biometric authentication
 */
public class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final LoginFragment fragment;

    public BiometricAuthCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    // nothing to do
    @Override
    public void onAuthenticationFailed() {
    }

    // nothing to do
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Resets the wrong-PIN count that LoginClickListener uses to show remaining attempts, then
        // opens the main screen and clears any error.
        fragment.getPreferences().writeInt("wrong_pins", 0);
        fragment.replaceFragment(new MainFragment());
        fragment.binding.errorMessage.setText("");
    }
}
