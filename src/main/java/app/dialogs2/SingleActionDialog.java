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

/**
 * Countdown dialog for one sign or seal notification; buttons act only through actionListener,
 * which must be set before a tap.
 */
public class SingleActionDialog extends StatusDialog {
    public final ActionDialogBinding binding;
    public Handler handler;
    public int totalSeconds;
    public int secondsLeft;
    public NotificationListener actionListener;
    public DialogDismissListener dismissListener;

    public SingleActionDialog(Context context, Notification notification, int activationTime, String type, int time) {
        super(context);
        final View view = this.getLayoutInflater().inflate(R.layout.dialog_action, null);
        this.setContentView(view);
        // The counter starts from time while the ring's maximum comes from activationTime.
        this.secondsLeft = time;
        this.binding = ActionDialogBinding.bind(view);

        // A status other than "seen", ignoring case, goes to the title; no ticker is posted, so
        // handler stays null.
        if (notification.getStatusInfo() != null && !notification.getStatusInfo().toLowerCase().equals("seen")) {
            binding.circleView.setVisibility(View.GONE);
            setStatus(notification.getStatusInfo(), binding.titleText);
            binding.cancelButton.setVisibility(View.GONE);
            binding.confirmButton.setVisibility(View.GONE);
        } else {
            this.totalSeconds = activationTime;
            this.handler = new Handler();
            this.handler.post(new ActionCountdownTicker(this));
        }

        // Case-sensitive match; any other type leaves dateText as laid out, and a null type
        // throws.
        if (type.equals("sign")) {
            this.binding.dateText.setText(R.string.sign);
        } else if (type.equals("seal")) {
            this.binding.dateText.setText(R.string.seal);
        }
        this.binding.statusText.setText(notification.getMessage());
        this.binding.messageText.setText(notification.getTimeCreated());
        this.binding.cancelButton.setOnClickListener(new ActionPrimaryListener(this, notification));
        this.binding.confirmButton.setOnClickListener(new ActionSecondaryListener(this, notification));
        this.binding.closeImage.setOnClickListener(new ActionCancelListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }
}
