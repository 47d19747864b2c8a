package app.pin;

import android.app.Application;

import app.auth.signing.AuthViewModel;

/**
 * Adds nothing to AuthViewModel; the fragment obtains it by this class.
 */
public class ChangePinViewModel extends AuthViewModel {

    public ChangePinViewModel(Application application) {
        super(application);
    }

}
