/*
 * View model for the OTP screen, built on AuthViewModel. It rebuilds the active OtpAccount from
 * the encrypted shared_otp bytes in preferences and keeps it in otpSession. It exposes live data
 * for account-setup results and a helper that opens a URL in another app.
 */
package app.ui.main;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import app.auth.signing.AuthViewModel;
import app.auth.signing.SingleEventLiveData;
import app.otp.OtpAccount;
import app.security.keystore.KeyStoreCipher;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public class OtpViewModel extends AuthViewModel {
    /**
     * Static, so a single instance is shared by every OtpViewModel and all of its observers.
     */
    public static final SingleEventLiveData<CalligraphyResponse> calligraphyResponses = new SingleEventLiveData<>();
    public OtpAccount otpSession = null;
    /**
     * Result of activating the scanned account with the server; AccountSetupObserver continues
     * with the login.
     */
    public final SingleEventLiveData<CalligraphyResponse> setupResult = new SingleEventLiveData<>();

    public OtpViewModel(Application application) {
        super(application);
    }

    /**
     * Decrypts with a "dec" cipher and the "otp" alias, matching the write in
     * AuthenticationResponseObserver. When nothing is stored or any step throws, the exception is
     * printed and the previous otpSession is returned unchanged.
     */
    public OtpAccount loadSharedOtp() {
        if (getPreferences().readBytes("shared_otp") != null) {
            try {
                KeyStoreCipher cipher = new KeyStoreCipher("dec");
                OtpAccount otpAccount = new OtpAccount(cipher.decryptText("otp", getPreferences().readBytes("shared_otp")));
                // otpSession is assigned before refresh, so the new account stays held even if
                // refresh throws.
                this.otpSession = otpAccount;
                otpAccount.refresh(getServerTime());
                OtpAccount session = this.otpSession;
                getServerTime().longValue();
                Objects.requireNonNull(session);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.otpSession;
    }

    /**
     * The account codes are generated for from now on; null forgets it.
     */
    public void setOtpAccount(OtpAccount account) {
        this.otpSession = account;
    }

    public final void openUrl(String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse(url));
            // Any failure, for example no app handling the URL, is dropped without feedback.
            context.startActivity(browserIntent);
        } catch (Exception ignored) {

        }
    }

    /**
     * Disposes the view model's subscriptions when it is cleared.
     */
    @Override
    public void onCleared() {
        disposables.dispose();
        disposables.dispose();
    }
}
