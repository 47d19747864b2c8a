/*
 * Builds the turn-off-PIN confirmation dialog from dialog_turn_off_pin, checks that its required
 * views exist, puts the given message in the message view and attaches the cancel and confirm
 * listeners. The caller must set callback to a PinTurnOffConfirmListener before a button is
 * clicked, because both listeners cast it.
 */
package app.pin.turnoff;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialogs.StatusDialog;

import rs.netset.secureauth.R;

public class TurnOffPinDialog extends StatusDialog {
    public DismissCallback callback;

    public TurnOffPinDialog(final Context context, final String message) {
        super(context);

        final View view = getLayoutInflater().inflate(R.layout.dialog_turn_off_pin, null);
        this.setContentView(view);

        // Look up the views; the id of the first missing one is reported.
        int missingId = R.id.buttonCancel;
        final Button cancelButton = (Button) view.findViewById(R.id.buttonCancel);
        if (cancelButton != null) {
            missingId = R.id.buttonConfirm;
            final Button confirmButton = (Button) view.findViewById(R.id.buttonConfirm);
            if (confirmButton != null) {
                missingId = R.id.relativeLayoutSyncTime;
                // This view and the title are only checked for presence; neither is kept or
                // changed.
                if ((RelativeLayout) view.findViewById(R.id.relativeLayoutSyncTime) != null) {
                    missingId = R.id.textViewMessage;
                    final TextView messageView = (TextView) view.findViewById(R.id.textViewMessage);
                    if (messageView != null) {
                        missingId = R.id.textViewTitle;
                        if ((TextView) view.findViewById(R.id.textViewTitle) != null) {
                            final ScrollView root = (ScrollView) view;

                            messageView.setText(message);

                            cancelButton.setOnClickListener(new TurnOffCancelListener(this));

                            confirmButton.setOnClickListener(new TurnOffConfirmListener(this));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId still names that view, for example
        // R.id.textViewTitle when only the title is absent.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Declares no methods; it only gives the callback field its type.
     */
    public interface DismissCallback {
    }
}
