/*
 * Keeps the security settings views that callers reach: the change-PIN title, the two
 * current-state texts, the two RelativeLayout rows for no security and PIN, and the biometrics
 * switch.
 */
package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of fragment_security. The root and the description and title texts that never change are
 * accepted but not stored.
 */
public final class SecurityBinding {
    @NonNull
    public final TextView changePinTitle;
    @NonNull
    public final TextView currentNoSecurity;
    @NonNull
    public final TextView currentPin;
    @NonNull
    public final RelativeLayout noSecurityRelative;
    @NonNull
    public final RelativeLayout pinRelative;
    /**
     * An AppCompat SwitchCompat, so its checked state can be read and set through the binding.
     */
    @NonNull
    public final SwitchCompat switchBiometrics;

    /**
     * Twelve views come in and six are kept. Eight arguments are TextViews, with kept and dropped
     * ones interleaved, for example changePinDescription before changePinTitle. A shifted argument
     * therefore compiles and silently binds the wrong text.
     */
    public SecurityBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull TextView changePinDescription,
                           @NonNull TextView changePinTitle,
                           @NonNull TextView currentNoSecurity,
                           @NonNull TextView currentPin,
                           @NonNull TextView fingerprintDescription,
                           @NonNull TextView fingerprintTitle,
                           @NonNull TextView noSecurityDescription,
                           @NonNull RelativeLayout noSecurityRelative,
                           @NonNull TextView noSecurityTitle,
                           @NonNull RelativeLayout pinRelative,
                           @NonNull SwitchCompat switchBiometrics) {
        this.changePinTitle = changePinTitle;
        this.currentNoSecurity = currentNoSecurity;
        this.currentPin = currentPin;
        this.noSecurityRelative = noSecurityRelative;
        this.pinRelative = pinRelative;
        this.switchBiometrics = switchBiometrics;
    }
}
