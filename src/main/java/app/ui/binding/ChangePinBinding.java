/*
 * Holds the views of a PIN-change screen as final fields, so callers reach each view without a
 * lookup. The constructor only copies its arguments; it reads, checks and changes none of them,
 * and the fields stay fixed once it returns.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of fragment_change_pin. The root and the PIN rules text are accepted but not stored.
 */
public final class ChangePinBinding {
    @NonNull
    public final Button buttonChange;
    /**
     * Current, confirmation and new PIN inputs; nothing here compares them or limits their length.
     */
    @NonNull
    public final EditText editTextCurrentPin;
    @NonNull
    public final EditText editTextPinConfirmation;
    @NonNull
    public final EditText editTextPinNew;
    @NonNull
    public final ImageView imgViewConfirmPinVisibility;
    @NonNull
    public final ImageView imgViewCurrentPinVisibility;
    @NonNull
    public final ImageView imgViewNewPinVisibility;
    @NonNull
    public final TextView textViewChangePin;
    /**
     * Error text view; this binding sets no text or visibility on it.
     */
    @NonNull
    public final TextView textViewError;

    /**
     * After the root, the arguments come in alphabetical order of their names. Several share a
     * type, so swapping two still compiles but binds the wrong view.
     */
    public ChangePinBinding(@NonNull ScrollView rootLayout,
                            @NonNull Button buttonChange,
                            @NonNull EditText editTextCurrentPin,
                            @NonNull EditText editTextPinConfirmation,
                            @NonNull EditText editTextPinNew,
                            @NonNull ImageView imgViewConfirmPinVisibility,
                            @NonNull ImageView imgViewCurrentPinVisibility,
                            @NonNull ImageView imgViewNewPinVisibility,
                            @NonNull TextView textViewChangePin,
                            @NonNull TextView textViewError,
                            @NonNull TextView textViewPinRules) {
        this.buttonChange = buttonChange;
        this.editTextCurrentPin = editTextCurrentPin;
        this.editTextPinConfirmation = editTextPinConfirmation;
        this.editTextPinNew = editTextPinNew;
        this.imgViewConfirmPinVisibility = imgViewConfirmPinVisibility;
        this.imgViewCurrentPinVisibility = imgViewCurrentPinVisibility;
        this.imgViewNewPinVisibility = imgViewNewPinVisibility;
        this.textViewChangePin = textViewChangePin;
        this.textViewError = textViewError;
    }
}
