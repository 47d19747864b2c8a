package app.enterkey;

import android.app.Application;

import app.auth.signing.AuthViewModel;
import app.auth.signing.SingleEventLiveData;
import app.otp.OtpAccount;
import app.security.keystore.KeyStoreCipher;

/**
 * View model for manual key entry. importResult carries one import outcome at a time to
 * KeyImportObserver.
 */
public class EnterKeyViewModel extends AuthViewModel {

    public final SingleEventLiveData<Boolean> importResult = new SingleEventLiveData<>();

    public EnterKeyViewModel(Application application) {
        super(application);
    }

    /**
     * Method to save otp key
     *
     * @param keyUriFormat OTP key uri
     * @param username     user e-mail
     * @throws Exception if the key cannot be saved
     */
    public final void saveOtpAccount(
            String keyUriFormat, String username) throws Exception {

        OtpAccount newOtpAccount = new OtpAccount(keyUriFormat);

        // Save to shared preferences
        getPreferences().writeLong("hotp_counter", 0L);
        getPreferences().writeBytes("shared_otp",
                new KeyStoreCipher("enc").
                        encryptText("otp", keyUriFormat)
        );
        // The label is stored under "user_email".
        getPreferences().writeString("user_email", username);
    }
}
