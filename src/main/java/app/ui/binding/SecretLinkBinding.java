/*
 * Keeps the secret link dialog's input field and error text, plus three ways to leave it: the
 * cancel button, the confirm button and the close image.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of dialog_secret_link; the LinearLayout root, the header and the static texts are accepted
 * but not stored.
 */
public final class SecretLinkBinding {
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final EditText secretLinkInput;

    /**
     * Stored from the imageViewCancel argument.
     */
    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final TextView errorMessageText;

    /**
     * Nine views come in and five are kept. The two Buttons share a type, and so do the three
     * TextViews, so a call site must match this order exactly.
     */
    public SecretLinkBinding(@NonNull final LinearLayout rootView,
                             @NonNull final Button buttonCancel,
                             @NonNull final Button buttonConfirm,
                             @NonNull final EditText editTextSecretLink,
                             @NonNull final LinearLayout headerLayout,
                             @NonNull final ImageView imageViewCancel,
                             @NonNull final TextView textViewErrorMessage,
                             @NonNull final TextView textViewSecretLink,
                             @NonNull final TextView textViewTitle) {
        this.cancelButton = buttonCancel;
        this.confirmButton = buttonConfirm;
        this.secretLinkInput = editTextSecretLink;
        this.closeImage = imageViewCancel;
        this.errorMessageText = textViewErrorMessage;
    }
}
