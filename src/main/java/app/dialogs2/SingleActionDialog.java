/*
 * Shows a sign or seal request for one Notification in the dialog_action layout, titled from type,
 * with message and creation time. Either a decided status is shown with the ring and buttons
 * hidden, or ActionCountdownTicker is posted to a new Handler and updates the ring each second
 * from totalSeconds and secondsLeft. Listeners hold this dialog and read actionListener when
 * clicked, and onStop reports to dismissListener when one is set.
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

public class SingleActionDialog extends StatusDialog {
    public final ActionDialogBinding binding;
    public Handler handler;
    public int totalSeconds;
    /**
     * Counted down by ActionCountdownTicker, which decrements before displaying: with
     * activationTime 60 and time 45, the first tick shows 44 with 16 of 60 filled.
     */
    public int secondsLeft;
    public NotificationListener actionListener;
    public DialogDismissListener dismissListener;

    public SingleActionDialog(Context context, Notification notification, int activationTime, String type, int time) {
        super(context);
        final View view = this.getLayoutInflater().inflate(R.layout.dialog_action, null);
        this.setContentView(view);
        this.secondsLeft = time;
        this.binding = ActionDialogBinding.bind(view);

        // A status other than "seen", ignoring case, goes to textViewStatus; no ticker is posted, so
        // handler stays null.
        if (notification.getStatusInfo() != null && !notification.getStatusInfo().toLowerCase().equals("seen")) {
            binding.circleViewAction.setVisibility(View.GONE);
            setStatus(notification.getStatusInfo(), binding.textViewStatus);
            binding.buttonCancel.setVisibility(View.GONE);
            binding.buttonConfirm.setVisibility(View.GONE);
        } else {
            this.totalSeconds = activationTime;
            // The no-argument Handler uses the calling thread's Looper, so construction must
            // happen on a thread that has one.
            this.handler = new Handler();
            this.handler.post(new ActionCountdownTicker(this));
        }

        // Case-sensitive match; any other type leaves textViewActionTitle as laid out, and a null type
        // throws.
        if (type.equals("sign")) {
            this.binding.textViewActionTitle.setText(R.string.sign);
        } else if (type.equals("seal")) {
            this.binding.textViewActionTitle.setText(R.string.seal);
        }
        this.binding.textViewMessage.setText(notification.getMessage());
        this.binding.textViewDate.setText(notification.getTimeCreated());
        this.binding.buttonCancel.setOnClickListener(new ActionPrimaryListener(this, notification));
        this.binding.buttonConfirm.setOnClickListener(new ActionSecondaryListener(this, notification));
        this.binding.imageViewClose.setOnClickListener(new ActionCancelListener(this));
    }

    @Override
    public void onStop() {
        // super.onStop() runs first; a null dismissListener is skipped.
        super.onStop();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }
}
