/*
 * Keeps the login screen's views under shorter names: the unlock button, the PIN field, the
 * fingerprint and visibility images, the logo, and the error and title texts.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of fragment_login. The root is accepted but not stored.
 */
public final class LoginBinding {
    @NonNull
    public final Button loginButton;
    @NonNull
    public final EditText pinInput;
    @NonNull
    public final ImageView fingerprintButton;
    @NonNull
    public final ImageView pinVisibilityToggle;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final TextView title;

    /**
     * Field names differ from argument names: buttonUnlock is stored as loginButton, editTextPin
     * as pinInput, fingerprint as fingerprintButton, imgViewPinVisibility as pinVisibilityToggle,
     * loginLogo as logo and textViewErrorMessage as errorMessage.
     */
    public LoginBinding(@NonNull RelativeLayout rootLayout,
                        @NonNull Button buttonUnlock,
                        @NonNull EditText editTextPin,
                        @NonNull ImageView fingerprint,
                        @NonNull ImageView imgViewPinVisibility,
                        @NonNull ImageView loginLogo,
                        @NonNull TextView textViewErrorMessage,
                        @NonNull TextView title) {
        this.loginButton = buttonUnlock;
        this.pinInput = editTextPin;
        this.fingerprintButton = fingerprint;
        this.pinVisibilityToggle = imgViewPinVisibility;
        this.logo = loginLogo;
        this.errorMessage = textViewErrorMessage;
        // The this prefix is required here because the title parameter shadows the field of the
        // same name.
        this.title = title;
    }
}
