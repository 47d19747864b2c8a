package app.pin.settings;

import android.app.Application;

import app.auth.signing.AuthViewModel;

/**
 * Has no members beyond the constructor. SettingsFragment obtains it through ViewModelProvider.
 */
public class SettingsViewModel extends AuthViewModel {
    public SettingsViewModel(final Application application) {
        super(application);
    }
}
