package app.login;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import app.storage.prefs.SecurePreferences;

/**
 * Runs when the logo slide-up ends. It fades the login controls in over 800 ms, then offers either
 * the fingerprint button or the keyboard.
 */
public class LoginAnimationListener implements Animation.AnimationListener {

    public final LoginFragment fragment;

    public LoginAnimationListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing to do
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Alpha is set to 0 first so each animate() call fades from fully hidden.
        fragment.binding.loginButton.setAlpha(0F);
        fragment.binding.pinInput.setAlpha(0F);
        fragment.binding.title.setAlpha(0F);
        fragment.binding.pinVisibilityToggle.setVisibility(View.VISIBLE);
        fragment.binding.loginButton.animate().alpha(1.0f).setDuration(800).start();
        fragment.binding.pinInput.animate().alpha(1.0f).setDuration(800).start();
        fragment.binding.title.animate().alpha(1.0f).setDuration(800).start();
        fragment.binding.pinVisibilityToggle.startAnimation(fragment.fadeInAnimation);
        // Check is biometrics enabled in settings (enabled when nothing is stored)
        SecurePreferences preferences = fragment.getPreferences();
        // The default is true, so biometrics count as enabled when nothing is stored.
        if (preferences.context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE)
                .getBoolean(preferences.transformKey("is_biometrics_checked"), true)) {
            // Biometrics is enabled - show finger print button
            fragment.binding.fingerprintButton.setVisibility(View.VISIBLE);
            fragment.binding.fingerprintButton.animate().alpha(1.0f).setDuration(800).start();
        } else {
            // Request keyboard
            fragment.binding.pinInput.requestFocus();
            fragment.toggleKeyboard();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing to do
    }
}
