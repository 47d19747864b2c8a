/*
 * Shows an authentication prompt for one Notification in the dialog_action layout, with title,
 * date and message filled in. A status other than "seen" hides the ring and both buttons.
 * Otherwise a countdown starts by posting ActionDialogCountdownTicker to a new Handler. The three
 * click listeners hold this dialog and read its public fields when clicked, and onStop reports the
 * stop to dismissListener if one is set.
 */
package app.dialogs2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.dialogs.StatusDialog;
import app.dialogs.callbacks.DialogDismissListener;
import app.dialogs.callbacks.NotificationListener;
import app.ui.binding.ActionDialogBinding;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.Notification;

public class ActionDialog extends StatusDialog {
    public final ActionDialogBinding binding;
    public Handler handler;
    public int totalSeconds;
    public int secondsLeft;
    /**
     * Read by both button listeners at click time, so it must be assigned before either button can
     * be pressed.
     */
    public NotificationListener actionListener;
    public DialogDismissListener dismissListener;

    public ActionDialog(Context context, Notification notification, int activationTime, int time) {
        super(context);
        final View view = this.getLayoutInflater().inflate(R.layout.dialog_action, null);
        this.setContentView(view);
        // time seeds secondsLeft in both branches, while activationTime becomes totalSeconds only
        // when a countdown starts.
        this.secondsLeft = time;
        this.binding = ActionDialogBinding.bind(view);
        this.binding.textViewActionTitle.setText(R.string.authentication_message);
        this.binding.textViewDate.setText(notification.getTimeCreated());

        // A decided status goes to textViewStatus; no ticker is posted, so handler stays null.
        if (notification.getStatusInfo() != null && !notification.getStatusInfo().toLowerCase().equals("seen")) {
            binding.circleViewAction.setVisibility(View.GONE);
            setStatus(notification.getStatusInfo(), binding.textViewStatus);
            binding.buttonCancel.setVisibility(View.GONE);
            binding.buttonConfirm.setVisibility(View.GONE);
        } else {
            this.totalSeconds = activationTime;
            // The no-argument Handler uses the calling thread's Looper, so the dialog must be
            // built on a thread that has one.
            this.handler = new Handler();
            this.handler.post(new ActionDialogCountdownTicker(this));
        }

        this.binding.textViewMessage.setText(notification.getMessage());
        this.binding.buttonCancel.setOnClickListener(new ActionDialogPrimaryListener(this, notification));
        this.binding.buttonConfirm.setOnClickListener(new ActionDialogSecondaryListener(this, notification));
        this.binding.imageViewClose.setOnClickListener(new ActionDialogCancelListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }
}
