/*
 * Shows a certificate-issue request for one Notification in the dialog_issue_cert layout, with
 * title, message and creation time. A status other than "seen", ignoring case, is written to
 * textViewStatus and hides both buttons, and no countdown runs. Listeners hold this dialog and
 * read actionListener at click time, and onStop reports to dismissListener when one is set.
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

public class IssueCertDialog extends StatusDialog {
    public final StatusDialogBinding binding;
    public NotificationListener actionListener;
    public DialogDismissListener dismissListener;

    public IssueCertDialog(Context context, Notification notification) {
        super(context);
        final View view = this.getLayoutInflater().inflate(R.layout.dialog_issue_cert, null);
        this.setContentView(view);
        binding = StatusDialogBinding.bind(view);

        // Hidden buttons still get their listeners below, so the wiring is the same in both cases.
        if (notification.getStatusInfo() != null && !notification.getStatusInfo().toLowerCase().equals("seen")) {
            setStatus(notification.getStatusInfo(), binding.textViewStatus);
            binding.buttonCancel.setVisibility(View.GONE);
            binding.buttonConfirm.setVisibility(View.GONE);
        }

        this.binding.textViewTitle.setText(R.string.issue_cert);
        this.binding.textViewMessage.setText(notification.getMessage());
        this.binding.textViewDate.setText(notification.getTimeCreated());

        this.binding.buttonCancel.setOnClickListener(new IssueCertPrimaryListener(this, notification));
        this.binding.buttonConfirm.setOnClickListener(new IssueCertSecondaryListener(this, notification));
        this.binding.imageViewClose.setOnClickListener(new IssueCertCancelListener(this));
    }

    @Override
    public void onStop() {
        // The callback runs after super.onStop(), and a null dismissListener is skipped.
        super.onStop();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }
}
