/*
 * Handles the unlock button. After a 1000 ms debounce it requires a network connection, verifies
 * the trimmed PIN through the view model and maps the returned state string to navigation or an
 * error text. The PIN input is cleared and the keyboard hidden whatever the result, and the
 * last-try warning is checked after every verification.
 */
package app.login;

import android.os.SystemClock;
import android.view.View;

import java.util.Objects;

import app.api.auth.ConnectivityChecker;
import app.ui.main.MainFragment;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        // The same field is used by the PIN visibility toggle on this fragment, so a toggle tap
        // also blocks unlocking for 1000 ms.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 1000L) {
            return;
        }

        fragment.lastClickTime = SystemClock.elapsedRealtime();
        // Without a connection the PIN is neither verified nor cleared.
        if (!ConnectivityChecker.isConnected(fragment.requireContext())) {
            fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.no_internet), Boolean.FALSE);
        } else {
            String pinState = fragment.viewModel.verifyPin(fragment.binding.pinInput.getText().toString().trim(), true);
            fragment.binding.pinInput.setText("");
            fragment.hideKeyboard();

            switch (pinState) {
                case "success":
                    // Navigate to MainFragment
                    fragment.replaceFragment(new MainFragment());
                    fragment.binding.errorMessage.setText("");
                    break;
                case "notify_wrong_pin":
                    // Wrong Attempt
                    fragment.binding.errorMessage.setText(fragment.getString(R.string.message_wrong_pin, Integer.valueOf(3 - fragment.getPreferences().readInt("wrong_pins"))));
                    break;
                case "application_locked":
                    fragment.binding.errorMessage.setText("");
                    // Show the locked screen
                    fragment.navigateToMain("application_locked");
                    break;
                case "notify_an_error_occurred":
                    fragment.binding.errorMessage.setText(R.string.message_an_error_occurred);
                    break;
                case "notify_login_pin_empty":
                    fragment.binding.errorMessage.setText(R.string.message_pin_empty);
                    break;
                default:
                    // Any other state string is shown as it is.
                    fragment.binding.errorMessage.setText(pinState);
                    break;
            }
            // Read after every case, success included.
            if (fragment.getPreferences().readBoolean("wrong_pins_warning")) {
                // Show last try warning message
                fragment.showLastTryWarning();
            }
        }
    }

    public LoginClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }
}
