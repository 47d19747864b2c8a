/*
 * Toggles the first password field of CreatePasswordFragment between masked and plain text,
 * swapping its icon and keeping passwordVisible in step; clicks less than a second apart are
 * ignored.
 */
package app.ui.main;

import android.os.SystemClock;
import android.view.View;

import app.util.ViewHelpers;

import rs.netset.secureauth.R;

public final class PasswordVisibilityListener implements View.OnClickListener {
    public final CreatePasswordFragment owner;

    public PasswordVisibilityListener(CreatePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CreatePasswordFragment fragment = this.owner;
        // Ignores clicks that come within a second of the previous one.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
            // The time is saved on the fragment only when a click is accepted, so steady taps are
            // measured from the last accepted one.
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            if (fragment.passwordVisible) {
                ViewHelpers.maskPassword(fragment.binding.firstInput);
                fragment.binding.firstImage.setImageDrawable(fragment.activity.getDrawable(R.drawable.password_visible));
                fragment.passwordVisible = false;
            } else {
                // A null transformation method makes the field show its raw text.
                fragment.binding.firstInput.setTransformationMethod(null);
                fragment.passwordVisible = true;
                fragment.binding.firstImage.setImageDrawable(fragment.activity.getDrawable(R.drawable.password_hidden));
            }
            // Runs after either branch so the cursor sits after the last character once the
            // display has changed.
            ViewHelpers.moveCursorToEnd(fragment.binding.firstInput);
        }
    }
}
