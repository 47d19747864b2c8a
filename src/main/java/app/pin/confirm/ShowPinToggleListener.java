package app.pin.confirm;

import android.view.View;

import app.util.ViewHelpers;

import rs.netset.secureauth.R;

/**
 * Switches the PIN field between masked and plain text. passwordVisible holds the current state
 * and selects the icon.
 */
public final class ShowPinToggleListener implements View.OnClickListener {
    public final ConfirmPinDialog dialog;

    public ShowPinToggleListener(final ConfirmPinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        // A null transformation method shows the raw characters. The visible branch masks them
        // again through maskPassword.
        if (this.dialog.passwordVisible) { // password is visible
            // Hide password.
            ViewHelpers.maskPassword(this.dialog.binding.authPin);

            this.dialog.binding.authPinPasswordVisibility.setImageDrawable(this.dialog.getContext().getDrawable(R.drawable.password_visible));

            this.dialog.passwordVisible = false;
        } else { // password is hidden
            // Show password.
            this.dialog.binding.authPin.setTransformationMethod(null);

            this.dialog.passwordVisible = true;

            this.dialog.binding.authPinPasswordVisibility.setImageDrawable(this.dialog.getContext().getDrawable(R.drawable.password_hidden));
        }

        // Runs in both branches, after the transformation method has changed.
        ViewHelpers.moveCursorToEnd(this.dialog.binding.authPin);
    }
}
