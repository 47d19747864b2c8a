/*
 * Shows a certificate-reissue request for one Notification, using the same dialog_issue_cert
 * layout and StatusDialogBinding as IssueCertDialog but its own title string and listener classes.
 * A status other than "seen", ignoring case, goes to textViewStatus and hides both buttons, and no
 * countdown runs. onStop reports to dismissListener when one is set.
 */
package app.dialogs2;

import android.content.Context;
import android.view.View;

import app.dialogs.StatusDialog;
import app.dialogs.callbacks.DialogDismissListener;
import app.dialogs.callbacks.NotificationListener;
import app.ui.binding.StatusDialogBinding;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.Notification;

public class ReissueCertDialog extends StatusDialog {
    public final StatusDialogBinding binding;
    public NotificationListener actionListener;
    public DialogDismissListener dismissListener;

    public ReissueCertDialog(Context context, Notification notification) {
        super(context);
        final View view = this.getLayoutInflater().inflate(R.layout.dialog_issue_cert, null);
        this.setContentView(view);
        binding = StatusDialogBinding.bind(view);

        // Example: null or "Seen" keeps both buttons visible; any other status hides them, though
        // their listeners are still attached below.
        if (notification.getStatusInfo() != null && !notification.getStatusInfo().toLowerCase().equals("seen")) {
            setStatus(notification.getStatusInfo(), binding.textViewStatus);
            binding.buttonCancel.setVisibility(View.GONE);
            binding.buttonConfirm.setVisibility(View.GONE);
        }

        this.binding.textViewTitle.setText(R.string.reissue_cert);
        this.binding.textViewMessage.setText(notification.getMessage());
        this.binding.textViewDate.setText(notification.getTimeCreated());

        this.binding.buttonCancel.setOnClickListener(new ReissuePrimaryListener(this, notification));
        this.binding.buttonConfirm.setOnClickListener(new ReissueSecondaryListener(this, notification));
        this.binding.imageViewClose.setOnClickListener(new ReissueCancelListener(this));
    }

    @Override
    public void onStop() {
        // super.onStop() runs before the optional callback.
        super.onStop();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }
}
