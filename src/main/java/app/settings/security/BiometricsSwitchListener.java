package app.settings.security;

import android.widget.CompoundButton;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;

/**
 * Keeps the "is_biometrics_checked" preference in step with the biometrics switch.
 */
public final class BiometricsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SecurityFragment fragment;

    public BiometricsSwitchListener(SecurityFragment securityFragment) {
        this.fragment = securityFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SecurityFragment securityFragment = this.fragment;
        if (isChecked) {
            // Biometrics can only be enabled once a PIN exists
            if (!securityFragment.getPreferences().readBoolean("is_pin_added")) {
                securityFragment.showResult(ResultStatus.WARNING, securityFragment.getString(R.string.biometrics_no_pin_warning), Boolean.TRUE);
                // Unchecking fires this listener again with isChecked false, which stores false, so the
                // preference ends unchecked as well.
                securityFragment.binding.switchBiometrics.setChecked(false);
                return;
            }
            securityFragment.getPreferences().writeBoolean("is_biometrics_checked", true);
            return;
        }
        securityFragment.getPreferences().writeBoolean("is_biometrics_checked", false);
    }
}
