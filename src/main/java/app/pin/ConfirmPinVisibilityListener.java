/*
 * Show/hide toggle for the PIN confirmation field, limited to one accepted click per second
 * through the fragment's shared lastClickTime. confirmPinVisible records the current state and
 * picks the branch.
 */
package app.pin;

import android.os.SystemClock;
import android.view.View;

import app.util.ViewHelpers;

import rs.netset.secureauth.R;

public final class ConfirmPinVisibilityListener implements View.OnClickListener {
    public final ChangePinFragment fragment;

    public ConfirmPinVisibilityListener(ChangePinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Ignores clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            // Revealed text is masked again and the icon switches to password_visible; the else
            // branch removes the transformation to show plain digits and sets password_hidden.
            if (fragment.confirmPinVisible) {
                ViewHelpers.maskPassword(fragment.binding.editTextPinConfirmation);
                fragment.binding.imgViewConfirmPinVisibility.setImageDrawable(fragment.activity.getDrawable(R.drawable.password_visible));
                fragment.confirmPinVisible = false;
            } else {
                fragment.binding.editTextPinConfirmation.setTransformationMethod(null);
                fragment.confirmPinVisible = true;
                fragment.binding.imgViewConfirmPinVisibility.setImageDrawable(fragment.activity.getDrawable(R.drawable.password_hidden));
            }
            // Runs after both branches, leaving the cursor after the last character once the
            // display changes.
            ViewHelpers.moveCursorToEnd(fragment.binding.editTextPinConfirmation);
        }
    }
}
