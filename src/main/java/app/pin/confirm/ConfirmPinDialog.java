/*
 * Builds the PIN confirmation dialog from the dialog_confirm_pin layout, checks that each required
 * child view exists, and wires the cancel, confirm and show-PIN listeners, each holding this
 * dialog. The listeners read the dialog's binding and callback, so the caller must set callback
 * before a button is clicked. The show-PIN listener flips passwordVisible.
 */
package app.pin.confirm;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialogs.StatusDialog;
import app.ui.binding.DialogConfirmPinBinding;

import rs.netset.secureauth.R;

public class ConfirmPinDialog extends StatusDialog {
    /**
     * Set by the caller after construction; the cancel and confirm listeners cast it to
     * ConfirmPinResultHandler on each click.
     */
    public ConfirmCallback callback;

    public final DialogConfirmPinBinding binding;
    /**
     * Starts false, so the first click on the visibility icon shows the PIN.
     */
    public boolean passwordVisible = false;

    public ConfirmPinDialog(final Context context) {
        super(context);

        final View view = this.getLayoutInflater().inflate(R.layout.dialog_confirm_pin, null);
        this.setContentView(view);

        // Look up the views; the id of the first missing one is reported.
        int missingId = R.id.buttonCancelConfirm;
        final Button cancelButton = (Button) view.findViewById(R.id.buttonCancelConfirm);
        if (cancelButton != null) {
            missingId = R.id.buttonConfirmPin;
            final Button confirmButton = (Button) view.findViewById(R.id.buttonConfirmPin);
            if (confirmButton != null) {
                missingId = R.id.editTextPin;
                final EditText pinText = (EditText) view.findViewById(R.id.editTextPin);
                if (pinText != null) {
                    missingId = R.id.imgViewPinVisibility;
                    final ImageView visibilityImage = (ImageView) view.findViewById(R.id.imgViewPinVisibility);
                    if (visibilityImage != null) {
                        missingId = R.id.textViewConfirmPinMessage;
                        final TextView messageView = (TextView) view.findViewById(R.id.textViewConfirmPinMessage);
                        if (messageView != null) {
                            missingId = R.id.textViewPinErrorMessage;
                            final TextView errorView = (TextView) view.findViewById(R.id.textViewPinErrorMessage);
                            if (errorView != null) {
                                // Reached only when all six lookups succeed; the root is cast to
                                // LinearLayout, so the layout's root must be one.
                                this.binding = new DialogConfirmPinBinding((LinearLayout) view, cancelButton, confirmButton, pinText, visibilityImage, messageView, errorView);

                                cancelButton.setOnClickListener(new ConfirmPinCancelListener(this));

                                // Set a click listener on the Confirm button.
                                this.binding.buttonConfirmPin.setOnClickListener(new ConfirmPinClickListener(this));

                                // Toggle the visibility of the PIN.
                                this.binding.authPinPasswordVisibility.setOnClickListener(new ShowPinToggleListener(this));
                                // Returning here skips the exception below, which runs only when a
                                // lookup returned null.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Example: if editTextPin is absent, missingId was set to R.id.editTextPin just before
        // that lookup, so its resource name appears in the message.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Declares no methods; it only gives the callback field its type.
     */
    public interface ConfirmCallback {
    }
}
