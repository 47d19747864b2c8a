/*
 * View model of the login screen; verifyPin comes from AuthViewModel, and nothing is added here.
 */
package app.login;

import android.app.Application;

import app.auth.signing.AuthViewModel;

public class LoginViewModel extends AuthViewModel {

    public LoginViewModel(Application application) {
        super(application);
    }
}
