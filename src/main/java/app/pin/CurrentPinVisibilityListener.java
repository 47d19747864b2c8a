/*
 * Show/hide toggle for the current PIN field, which ChangePinFragment hides in add mode together
 * with this toggle's icon. Clicks are limited through the fragment's shared lastClickTime, and
 * currentPinVisible decides which way the toggle goes.
 */
package app.pin;

import android.os.SystemClock;
import android.view.View;

import app.util.ViewHelpers;

import rs.netset.secureauth.R;

public final class CurrentPinVisibilityListener implements View.OnClickListener {
    public final ChangePinFragment fragment;

    public CurrentPinVisibilityListener(ChangePinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Ignores clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            // When true, the field is masked and the password_visible icon is shown; when false, a
            // null transformation method displays plain text and the icon becomes password_hidden.
            if (fragment.currentPinVisible) {
                ViewHelpers.maskPassword(fragment.binding.editTextCurrentPin);
                fragment.binding.imgViewCurrentPinVisibility.setImageDrawable(fragment.activity.getDrawable(R.drawable.password_visible));
                fragment.currentPinVisible = false;
            } else {
                fragment.binding.editTextCurrentPin.setTransformationMethod(null);
                fragment.currentPinVisible = true;
                fragment.binding.imgViewCurrentPinVisibility.setImageDrawable(fragment.activity.getDrawable(R.drawable.password_hidden));
            }
            // Applied after either branch, so the cursor ends after the last character.
            ViewHelpers.moveCursorToEnd(fragment.binding.editTextCurrentPin);
        }
    }
}
