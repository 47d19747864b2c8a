package app.pin;

import android.app.Application;

import app.auth.signing.AuthViewModel;

/**
 * Adds the start of a new PIN to AuthViewModel; the fragment obtains it by this class.
 */
public class ChangePinViewModel extends AuthViewModel {

    public ChangePinViewModel(Application application) {
        super(application);
    }

    /**
     * Starts a newly set PIN with a clean record: no wrong attempts counted and no last-try
     * warning. The PIN itself is not stored, only the checker encrypted with it.
     */
    public void setPin(String pin) {
        wrongPinCount = 0;
        getPreferences().writeInt("wrong_pins", 0);
        getPreferences().writeBoolean("wrong_pins_warning", false);
    }

}
