package app.pin.settings;

import android.app.Application;

import app.auth.signing.AuthViewModel;

/**
 * Has no members beyond the constructor. SettingsFragment obtains it through e_2.y(this).
 */
public class SettingsViewModel extends AuthViewModel {
    public SettingsViewModel(final Application application) {
        super(application);
    }
}
