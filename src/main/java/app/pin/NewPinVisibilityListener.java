/*
 * Show/hide toggle for the new PIN field, the field whose length ChangePinClickListener checks. It
 * accepts at most one click per second through the fragment's shared lastClickTime, and
 * newPinVisible holds the state it flips.
 */
package app.pin;

import android.os.SystemClock;
import android.view.View;

import app.util.ViewHelpers;

import rs.netset.secureauth.R;

public final class NewPinVisibilityListener implements View.OnClickListener {
    public final ChangePinFragment fragment;

    public NewPinVisibilityListener(ChangePinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Ignores clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            // Visible text is masked and the icon set to password_visible; otherwise, clearing the
            // transformation method shows the digits and the icon becomes password_hidden.
            if (fragment.newPinVisible) {
                ViewHelpers.maskPassword(fragment.binding.editTextPinNew);
                fragment.binding.imgViewNewPinVisibility.setImageDrawable(fragment.activity.getDrawable(R.drawable.password_visible));
                fragment.newPinVisible = false;
            } else {
                fragment.binding.editTextPinNew.setTransformationMethod(null);
                fragment.newPinVisible = true;
                fragment.binding.imgViewNewPinVisibility.setImageDrawable(fragment.activity.getDrawable(R.drawable.password_hidden));
            }
            // Applied after either branch, so the cursor ends after the last character.
            ViewHelpers.moveCursorToEnd(fragment.binding.editTextPinNew);
        }
    }
}
