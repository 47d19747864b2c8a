/*
 * Handles the add-key button on the enter-key screen. After a 1000 ms debounce it checks that the
 * label text looks like an e-mail address and that the key is 32 letters or digits. It then builds
 * an otpauth TOTP URI from the two and saves it through the fragment's view model. On success it
 * clears both inputs, reports success, goes back and hands the stored URI to the main fragment;
 * every other path shows the failure message.
 */
package app.enterkey;

import android.os.SystemClock;
import android.view.View;

import androidx.activity.ComponentActivity;

import java.util.Objects;

import app.security.keystore.KeyStoreCipher;
import app.ui.main.MainFragment;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.MainFragmentState;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class AddKeyClickListener implements View.OnClickListener {
    public final EnterKeyFragment fragment;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        // lastClickTime lives on the fragment, so any tap within 1000 ms of the last accepted one
        // is dropped.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 1000L) {
            return;
        }

        fragment.lastClickTime = SystemClock.elapsedRealtime();
        Boolean shouldNotify = false;
        String username = fragment.binding.usernameInput.getText().toString();
        // Check e-mail format
        if (username != null && username.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}")) {
            // getKey() strips spaces and dashes, so eight formatted four-character blocks (39
            // shown characters) count as 32.
            String upperKey = fragment.getKey().toUpperCase();
            // The key must be 32 alphanumeric characters
            if (upperKey.length() == 32 && upperKey.matches("[a-zA-Z0-9]*")) {
                String key = fragment.getKey();
                String label = fragment.binding.usernameInput.getText().toString();
                String keyUri = "otpauth://totp/" + label + "?secret=" + key + "&period=120";
                boolean imported;
                try {
                    // saveOtpAccount resets hotp_counter before writing the encrypted URI, so a
                    // throw from encryption leaves the counter at 0 and shared_otp as it was.
                    fragment.viewModel.saveOtpAccount(keyUri, label);
                    fragment.viewModel.maskPin(keyUri);
                    fragment.viewModel.maskPin(key);
                    fragment.viewModel.maskPin(label);
                    fragment.viewModel.maskPin("totp");
                    imported = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    imported = false;
                }
                if (imported) {
                    fragment.binding.passwordInput.setText("");
                    fragment.binding.usernameInput.setText("");
                    fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.success_provided_key_import), shouldNotify);
                    ComponentActivity activity = fragment.getActivity();
                    Objects.requireNonNull(activity);
                    // The main fragment gets the decrypted shared_otp bytes just written; the cast
                    // throws if mainRouter is not a MainFragment.
                    activity.onBackPressed();
                    // Back on the main screen first: it cannot change its screens while it waits in the back stack.
                    ((MainFragment) fragment.mainRouter).handleScannedState(MainFragmentState.NON_INITIALIZED_STATE, new KeyStoreCipher("dec").decryptText("otp", fragment.viewModel.getPreferences().readBytes("shared_otp")));
                    return;
                }
                fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.fail_provided_key_import_data), shouldNotify);
                return;
            }
        }
        fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.fail_provided_key_import_data), shouldNotify);
    }

    public AddKeyClickListener(EnterKeyFragment enterKeyFragment) {
        this.fragment = enterKeyFragment;
    }
}
