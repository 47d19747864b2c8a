/*
 * Builds a confirm/cancel dialog from the dialog_confirmation layout, shows the given message and
 * routes button clicks to a DialogActionCallback. The confirm button calls onFirstAction, the
 * cancel button calls onSecondAction, and the close image only dismisses the dialog. Both action
 * listeners read and write the shared lastClickTime, so a click on either button blocks the other
 * for one second; reopen clears that stamp.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialogs.callback.DialogActionCallback;
import app.ui.binding.ButtonsBinding;

import rs.netset.secureauth.R;

public class ConfirmationDialog extends StatusDialog {

    /**
     * Must be assigned before either action button is clicked, because the listeners call it
     * without a null check.
     */
    public DialogActionCallback callback;
    /**
     * Elapsed-realtime stamp of the last accepted action click. Both action listeners write it,
     * and reopen resets it to 0.
     */
    public long lastClickTime;
    public ButtonsBinding binding;

    public ConfirmationDialog(Context context, String message) {
        super(context);

        View layout = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
        setContentView(layout);
        // missingId always holds the ID about to be looked up, so when a lookup returns null the
        // exception after the chain names that view. For example, a layout without buttonConfirm
        // fails with that view's resource name.
        int missingId = R.id.buttonCancel;
        Button cancelButton = (Button) layout.findViewById(R.id.buttonCancel);
        if (cancelButton != null) {
            missingId = R.id.buttonConfirm;
            Button confirmButton = (Button) layout.findViewById(R.id.buttonConfirm);
            if (confirmButton != null) {
                missingId = R.id.header_layout;
                LinearLayout headerLayout = (LinearLayout) layout.findViewById(R.id.header_layout);
                if (headerLayout != null) {
                    missingId = R.id.imageViewCancel;
                    ImageView cancelImage = (ImageView) layout.findViewById(R.id.imageViewCancel);
                    if (cancelImage != null) {
                        missingId = R.id.relativeLayoutSyncTime;
                        RelativeLayout syncTimeLayout = (RelativeLayout) layout.findViewById(R.id.relativeLayoutSyncTime);
                        if (syncTimeLayout != null) {
                            missingId = R.id.textViewMessage;
                            TextView messageView = (TextView) layout.findViewById(R.id.textViewMessage);
                            if (messageView != null) {
                                missingId = R.id.textViewStatus;
                                TextView statusView = (TextView) layout.findViewById(R.id.textViewStatus);
                                if (statusView != null) {
                                    missingId = R.id.textViewTitle;
                                    TextView titleView = (TextView) layout.findViewById(R.id.textViewTitle);
                                    if (titleView != null) {
                                        // The inflated root must be a ScrollView, or this cast
                                        // throws ClassCastException.
                                        binding = new ButtonsBinding((ScrollView) layout, cancelButton, confirmButton,
                                                headerLayout, cancelImage, syncTimeLayout, messageView, statusView,
                                                titleView);

                                        messageView.setText(message);

                                        binding.buttonCancel.setOnClickListener(new SecondActionClickListener(this));

                                        binding.buttonConfirm.setOnClickListener(new FirstActionClickListener(this));

                                        binding.imageViewClose.setOnClickListener(new DismissDialogClickListener(this));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = layout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void reopen() {
        show();
        // With the stamp at 0, elapsedRealtime minus the stamp is the time since boot, so the
        // first click after reopening passes the one-second check.
        lastClickTime = 0;
    }
}
