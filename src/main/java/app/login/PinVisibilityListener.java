/*
 * Toggles the PIN input between masked and plain text, with a 1000 ms debounce that it shares with
 * the unlock button. pinVisible records the current mode, and the toggle's icon is swapped on each
 * change.
 */
package app.login;

import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.ViewHelpers;

import java.util.Objects;

import rs.netset.secureauth.R;

public final class PinVisibilityListener implements View.OnClickListener {
    public final LoginFragment fragment;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 1000L) {
            return;
        }

        fragment.lastClickTime = SystemClock.elapsedRealtime();
        if (fragment.pinVisible) {
            // Hide Password
            ViewHelpers.maskPassword(fragment.binding.pinInput);
            fragment.binding.pinVisibilityToggle.setImageDrawable(
                    ContextCompat.getDrawable(fragment.activity, R.drawable.password_visible)
            );
            fragment.pinVisible = false;
        } else {
            // Show Password
            fragment.binding.pinInput.setTransformationMethod(null);
            fragment.pinVisible = true;
            fragment.binding.pinVisibilityToggle.setImageDrawable(
                    ContextCompat.getDrawable(fragment.activity, R.drawable.password_hidden)
            );
        }
        // Runs in both branches so the cursor ends up at the end after the transformation changes.
        ViewHelpers.moveCursorToEnd(fragment.binding.pinInput);
    }

    public PinVisibilityListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }
}
