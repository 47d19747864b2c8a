/*
 * Reacts to the server's answer when MainFragment confirms a scanned account, dismissing progress
 * before any branch. Code 0 marks the device confirmed and resets the screen. If an account is
 * pending, it becomes the active OTP session, the HOTP counter is reset, and the scanned text is
 * stored encrypted under shared_otp. The SuccessFragment is then shown. Codes 300 and 602 and
 * every other nonzero code map to their own failure messages.
 */
package app.ui.main;

import java.util.Objects;

import app.security.keystore.KeyStoreCipher;

import androidx.lifecycle.Observer;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class AuthenticationResponseObserver implements Observer {
    public final MainFragment fragment;

    public AuthenticationResponseObserver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CalligraphyResponse calligraphyResponse = (CalligraphyResponse) obj;
        Boolean bool = Boolean.FALSE;
        fragment.dismissProgress();
        if (calligraphyResponse == null) {
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.account_not_set_up), bool);
            return;
        }
        int code = calligraphyResponse.getCode();
        if (code == 0) {
            fragment.getPreferences().writeBoolean("has_confirmed", true);
            fragment.resetViews();
            fragment.clearState();
            if (fragment.pendingOtp != null) {
                fragment.otpAccount = fragment.pendingOtp;
                fragment.viewModel.setSession(fragment.otpAccount);
                fragment.displayOtp(fragment.otpAccount);
                // A newly set up account starts counting from zero.
                fragment.getPreferences().writeLong("hotp_counter", 0L);
                // Account names without an e-mail end with the user's UUID
                if (!fragment.otpAccount.name.contains("@")) {
                    // Keeps the last 36 characters, the length of a hyphenated UUID string; a name
                    // shorter than 36 characters makes substring throw.
                    fragment.getPreferences().writeString("uuid", fragment.otpAccount.name.substring(fragment.otpAccount.name.length() - 36));
                }
                // OtpViewModel.loadSharedOtp decrypts these bytes with the same "otp" alias to
                // rebuild the account.
                fragment.getPreferences().writeBytes("shared_otp", new KeyStoreCipher("enc").encryptText("otp", fragment.scannedText));
                // Refreshing with the server time keeps the generated codes tied to server time
                // rather than device time.
                fragment.otpAccount.refresh(fragment.viewModel.getServerTime());
                fragment.viewModel.getServerTime().longValue();
                Objects.requireNonNull(fragment.otpAccount);
            }
            fragment.showSuccess(new SuccessFragment(fragment));
        } else if (code == 300) {
            // Any code other than 0, 300 and 602, for example 500, falls to the generic
            // authorization error below.
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.auth_error_invalid_args), bool);
        } else if (code != 602) {
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), bool);
        } else {
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.auth_error_bad_state), bool);
        }
    }
}
