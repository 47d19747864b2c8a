/*
 * Shows an information notification in a dialog: its creation time, its message, and a title that
 * changes only for certificate-ready events. The constructor inflates the layout and checks that
 * each required view exists, throwing with the name of the first one missing. Tapping the close
 * image goes to a DismissNotifListener bound to this dialog. When the dialog stops, it makes the
 * owning fragment refresh its notifications and then tells the dismiss listener, in the same order
 * as AuthorizeActionDialog.
 */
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

public class InfoDialog extends StatusDialog {
    /**
     * Optional. When set, it is told last in onStop.
     */
    public DialogDismissListener dismissListener;
    /**
     * When set, it must be a BaseFragment, because onStop casts it.
     */
    public FragmentHost owner;
    /**
     * Not set by the constructor; the code that creates the dialog assigns it.
     */
    public NotificationListener notificationListener;

    /**
     * missingId holds the ID being looked up, so the exception names the first view missing from
     * the layout.
     */
    public InfoDialog(final Context context, final Notification notification) {
        super(context);
        final View root = getLayoutInflater().inflate(R.layout.dialog_info, null);
        setContentView(root);
        // Example: if textViewDate is missing, the chain stops with missingId holding
        // textViewDate, and the throw below names it.
        int missingId = R.id.header_layout;
        final LinearLayout headerLayout = (LinearLayout) root.findViewById(R.id.header_layout);
        if (headerLayout != null) {
            missingId = R.id.imageViewClose;
            final ImageView btn = (ImageView) root.findViewById(R.id.imageViewClose);
            if (btn != null) {
                missingId = R.id.linearLayoutRemaining;
                final LinearLayout remainingLayout = (LinearLayout) root.findViewById(R.id.linearLayoutRemaining);
                if (remainingLayout != null) {
                    missingId = R.id.relativeLayoutSyncTime;
                    final RelativeLayout syncTimeLayout = (RelativeLayout) root.findViewById(R.id.relativeLayoutSyncTime);
                    if (syncTimeLayout != null) {
                        missingId = R.id.textViewDate;
                        final TextView dateText = (TextView) root.findViewById(R.id.textViewDate);
                        if (dateText != null) {
                            missingId = R.id.textViewDialogName;
                            final TextView dialogName = (TextView) root.findViewById(R.id.textViewDialogName);
                            if (dialogName != null) {
                                missingId = R.id.textViewMessage;
                                final TextView messageText = (TextView) root.findViewById(R.id.textViewMessage);
                                if (messageText != null) {
                                    final ScrollView scrollView = (ScrollView) root;
                                    // Other events, and a notification with no event id, keep
                                    // the title text from the layout.
                                    if ("CertificateReady".equals(notification.getEventId())) {
                                        dialogName.setText(context.getString(R.string.certificate_ready));
                                    }
                                    // Time and message are copied as they are, with no formatting.
                                    dateText.setText(notification.getTimeCreated());
                                    messageText.setText(notification.getMessage());
                                    // The only click handler set here. Closing goes through it
                                    // and, after that, through onStop.
                                    btn.setOnClickListener(new DismissNotifListener(this));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId));
    }

    @Override
    public void onStop() {
        // The base class stops first, before any refresh or callback.
        super.onStop();
        final FragmentHost owner = this.owner;
        if (owner != null) {
            // Throws ClassCastException if owner is not a BaseFragment.
            final BaseFragment baseFragment = (BaseFragment) owner;
            baseFragment.refreshEnabled = true;
            baseFragment.refreshNotifications();
        }
        final DialogDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            // Called after the owner's refresh, with this dialog as the argument.
            dismissListener.onDismiss(this);
        }
    }
}
