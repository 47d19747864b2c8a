/*
 * Checks the PIN typed into the confirmation dialog against the settings fragment's view model and
 * acts on the status string it returns. On success it opens SecurityFragment; when the app is
 * locked it navigates to the main screen; otherwise it shows an error in the dialog. The text, the
 * messages and the fragment are all reached through the ConfirmPinResultHandler held as the
 * dialog's callback.
 */
package app.pin.confirm;

import android.view.View;

import app.pin.settings.ConfirmPinResultHandler;
import app.settings.security.SecurityFragment;

import rs.netset.secureauth.R;

public final class ConfirmPinClickListener implements View.OnClickListener {
    public final ConfirmPinDialog dialog;

    public ConfirmPinClickListener(final ConfirmPinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final ConfirmPinResultHandler handler = (ConfirmPinResultHandler) this.dialog.callback;
        // Surrounding whitespace is trimmed, so a PIN made only of spaces reaches verifyPin with
        // no characters.
        final String enteredPin = handler.dialog.binding.authPin.getText().toString().trim();

        // A switch on a String throws NullPointerException if verifyPin returns null.
        final String status = handler.fragment.viewModel.verifyPin(enteredPin, false);
        switch (status) {
            case "success":
                handler.dialog.binding.messageError.setText("");
                // Dismiss the dialog.
                handler.dialog.dismiss();
                // Change the view from SettingsFragment to SecurityFragment.
                handler.fragment.pushFragment(new SecurityFragment());
                break;
            case "application_locked":
                handler.dialog.binding.messageError.setText("");
                handler.fragment.navigateToMain("application_locked");
                break;
            case "notify_wrong_pin":
                handler.dialog.binding.messageError.setText(handler.fragment.getString(R.string.message_wrong_pin_without_counter));
                // Only the wrong-PIN case clears the entered PIN; the empty-PIN and error cases
                // leave the field as typed.
                handler.dialog.binding.authPin.setText("");
                break;
            case "notify_login_pin_empty":
                handler.dialog.binding.messageError.setText(R.string.message_pin_empty);
                break;
            case "notify_an_error_occurred":
                handler.dialog.binding.messageError.setText(R.string.message_an_error_occurred);
                break;
            default:
                // Any unrecognised status is shown verbatim as the error text.
                handler.dialog.binding.messageError.setText(status);
                break;
        }
    }
}
