/*
 * Keeps the views of the PIN confirmation dialog that callers reach: the confirm button, the PIN
 * field, its visibility toggle image and the error text.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of dialog_confirm_pin. The root, the cancel button and the message text are accepted but
 * not stored.
 */
public final class DialogConfirmPinBinding {
    @NonNull
    public final Button buttonConfirmPin;
    @NonNull
    public final EditText authPin;
    @NonNull
    public final ImageView authPinPasswordVisibility;
    @NonNull
    public final TextView messageError;

    /**
     * The kept fields have names that differ from their arguments: editTextPin becomes authPin,
     * imgViewPinVisibility becomes authPinPasswordVisibility and textViewPinErrorMessage becomes
     * messageError.
     */
    public DialogConfirmPinBinding(@NonNull LinearLayout rootLayout,
                                   @NonNull Button buttonCancelConfirm,
                                   @NonNull Button buttonConfirmPin,
                                   @NonNull EditText editTextPin,
                                   @NonNull ImageView imgViewPinVisibility,
                                   @NonNull TextView textViewConfirmPinMessage,
                                   @NonNull TextView textViewPinErrorMessage) {
        this.buttonConfirmPin = buttonConfirmPin;
        this.authPin = editTextPin;
        this.authPinPasswordVisibility = imgViewPinVisibility;
        this.messageError = textViewPinErrorMessage;
    }
}
