/*
 * Handles the change/add button of ChangePinFragment in two stages. First the view model checks
 * the current PIN, and the result code is turned into an error text; when a PIN already exists,
 * any result other than success ends the click there. Then the new PIN and its confirmation are
 * validated, the new PIN encrypts a checker that is saved in preferences, and on success the
 * fragment is closed. Plain string result codes carry the outcome between these steps.
 */
package app.pin;

import android.os.SystemClock;
import android.view.View;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.security.pin.PinCipher;
import app.ui.main.MainFragment;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class ChangePinClickListener implements View.OnClickListener {
    public final ChangePinFragment fragment;

    public ChangePinClickListener(ChangePinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Ignores clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            String currentPin = fragment.binding.editTextCurrentPin.getText().toString();
            ChangePinViewModel viewModel = fragment.viewModel;
            // Codes that are not listed below are shown as-is in the error view.
            String result = viewModel.verifyPin(currentPin, false);
            switch (result) {
                case "success":
                    fragment.binding.textViewError.setText("");
                    break;
                case "notify_wrong_pin":
                    // Formatted with 3 minus the stored wrong_pins count; for example, a count of
                    // 1 shows 2.
                    fragment.binding.textViewError.setText(fragment.getString(R.string.message_wrong_pin, 3 - fragment.getPreferences().readInt("wrong_pins")));
                    break;
                case "application_locked":
                    fragment.binding.textViewError.setText("");
                    // The method continues after navigating; with a PIN already added, it then
                    // falls into the error branch below.
                    fragment.navigateToMain("application_locked");
                    break;
                case "notify_an_error_occurred":
                    fragment.binding.textViewError.setText(R.string.message_an_error_occurred);
                    break;
                case "notify_login_pin_empty":
                    fragment.binding.textViewError.setText(R.string.message_pin_empty);
                    break;
                default:
                    fragment.binding.textViewError.setText(result);
            }
            // With a PIN added, every failed check replaces the text chosen above with the generic
            // wrong-PIN message and clears the input. Without one, the verification result is
            // ignored and the new PIN is validated directly.
            if (!result.equals("success") && fragment.isPinAdded) {
                fragment.binding.textViewError.setVisibility(View.VISIBLE);
                fragment.binding.textViewError.setText(fragment.getString(R.string.message_wrong_pin_without_counter));
                fragment.binding.editTextCurrentPin.setText("");
            } else {
                String first = fragment.binding.editTextPinNew.getText().toString().trim();
                String second = fragment.binding.editTextPinConfirmation.getText().toString().trim();
                // Only 4, 6 or 8 characters after trimming are accepted, so a 5-digit entry yields
                // the size error. The confirmation's length needs no check because it must equal
                // the new PIN.
                if (first.length() != 4 && first.length() != 6 && first.length() != 8) {
                    result = "notify_register_pin_size_info";
                } else if (!first.equals(second)) {
                    result = "notify_register_pin_non_matching";
                } else {
                    result = "success";
                }
                if (result.equals("success")) {
                    // Preset so that an exception before the last step reports the generic error
                    // instead of success.
                    result = "notify_an_error_occurred";
                    try {
                        byte[] checker = new PinCipher(viewModel.context).encryptPin(first);
                        viewModel.setPin(first);
                        viewModel.getPreferences().writeBytes("correct_pin_checker", checker);
                        // Clearing has to follow writeBytes, since the same array is passed to the
                        // write.
                        Arrays.fill(checker, (byte) 0);
                        viewModel.getPreferences().writeBoolean("is_registered", true);
                        result = "success";
                    } catch (NoSuchAlgorithmException e) {
                        // the error status is kept
                    } catch (InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | InvalidKeySpecException | IllegalBlockSizeException e) {
                        e.printStackTrace();
                    }
                }
                if (result.equals("success")) {
                    // Records that a PIN exists, so the next opening of the fragment starts in
                    // change mode.
                    fragment.getPreferences().writeBoolean("is_pin_added", true);
                    fragment.binding.editTextPinNew.setText("");
                    fragment.binding.editTextPinConfirmation.setText("");
                    fragment.hideKeyboard();
                    fragment.activity.fragmentManager.popBackStack();
                    // With a listener set, no result dialog is shown; otherwise a success dialog
                    // confirms the change.
                    if (fragment.listener != null) {
                        // The listener has to be the main fragment
                        MainFragment mainFragment = (MainFragment) fragment.listener;
                    } else {
                        fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.successfully_changed_pin), false);
                    }
                } else {
                    // At this point result is one of the size, mismatch or encryption error codes
                    // set above.
                    fragment.binding.textViewError.setVisibility(View.VISIBLE);
                    switch (result) {
                        case "notify_register_pin_size_info":
                            fragment.binding.textViewError.setText(fragment.getString(R.string.register_pin_size_info));
                            break;
                        case "notify_register_pin_non_matching":
                            fragment.binding.textViewError.setText(fragment.getString(R.string.message_register_pin_non_matching));
                            break;
                        case "notify_an_error_occurred":
                            fragment.binding.textViewError.setText(fragment.getString(R.string.message_an_error_occurred));
                            break;
                        default:
                            fragment.binding.textViewError.setText(result);
                            break;
                    }
                }
            }
        }
    }
}
