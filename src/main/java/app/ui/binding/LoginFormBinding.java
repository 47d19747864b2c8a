/*
 * Keeps the submit button and the two text inputs of a login form. The root and both TextViews are
 * not stored.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LoginFormBinding {
    @NonNull
    public final Button submitButton;
    @NonNull
    public final EditText usernameInput;
    @NonNull
    public final EditText passwordInput;

    /**
     * The first EditText argument becomes usernameInput and the second becomes passwordInput, so
     * their order must match the layout.
     */
    public LoginFormBinding(@NonNull ConstraintLayout constraintLayout,
                            @NonNull Button button,
                            @NonNull EditText textInputEditText,
                            @NonNull EditText textInputEditText2,
                            @NonNull TextView titleText,
                            @NonNull TextView subtitleText) {


        this.submitButton = button;
        this.usernameInput = textInputEditText;
        this.passwordInput = textInputEditText2;

    }
}
