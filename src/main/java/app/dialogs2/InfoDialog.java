package app.dialogs2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.auth.signing.BaseFragment;
import app.dialogs.StatusDialog;
import app.dialogs.callbacks.DialogDismissListener;
import app.dialogs.callbacks.FragmentHost;
import app.dialogs.callbacks.NotificationListener;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.Notification;

/**
 * Read-only dialog showing a notification's creation time and message. Its only control is the
 * close image.
 */
public class InfoDialog extends StatusDialog {
    public DialogDismissListener dismissListener;
    public FragmentHost owner;
    public NotificationListener notificationListener;

    /**
     * code holds the ID being looked up, so the exception names the first view missing from the
     * layout.
     */
    public InfoDialog(final Context context, final Notification notification) {
        super(context);
        final View binding = getLayoutInflater().inflate(R.layout.dialog_info, null);
        setContentView(binding);
        int code = R.id.header_layout;
        final LinearLayout headerLayout = (LinearLayout) binding.findViewById(R.id.header_layout);
        if (headerLayout != null) {
            code = R.id.imageViewClose;
            final ImageView btn = (ImageView) binding.findViewById(R.id.imageViewClose);
            if (btn != null) {
                code = R.id.linearLayoutRemaining;
                final LinearLayout remainingLayout = (LinearLayout) binding.findViewById(R.id.linearLayoutRemaining);
                if (remainingLayout != null) {
                    code = R.id.relativeLayoutSyncTime;
                    final RelativeLayout syncTimeLayout = (RelativeLayout) binding.findViewById(R.id.relativeLayoutSyncTime);
                    if (syncTimeLayout != null) {
                        code = R.id.textViewDate;
                        final TextView dateText = (TextView) binding.findViewById(R.id.textViewDate);
                        if (dateText != null) {
                            code = R.id.textViewDialogName;
                            final TextView dialogName = (TextView) binding.findViewById(R.id.textViewDialogName);
                            if (dialogName != null) {
                                code = R.id.textViewMessage;
                                final TextView messageText = (TextView) binding.findViewById(R.id.textViewMessage);
                                if (messageText != null) {
                                    // This cast throws ClassCastException unless the layout root
                                    // is a ScrollView.
                                    final ScrollView scrollView = (ScrollView) binding;
                                    // Other events, and a notification with no event id, keep
                                    // the title text from the layout.
                                    if ("CertificateReady".equals(notification.getEventId())) {
                                        dialogName.setText(context.getString(R.string.certificate_ready));
                                    }
                                    dateText.setText(notification.getTimeCreated());
                                    messageText.setText(notification.getMessage());
                                    // Closing goes through DismissNotifListener, which is built
                                    // with this dialog.
                                    btn.setOnClickListener(new DismissNotifListener(this));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + binding.getResources().getResourceName(code));
    }

    @Override
    public void onStop() {
        super.onStop();
        final FragmentHost owner = this.owner;
        if (owner != null) {
            final BaseFragment baseFragment = (BaseFragment) owner;
            baseFragment.refreshEnabled = true;
            baseFragment.refreshNotifications();
        }
        final DialogDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }
}
