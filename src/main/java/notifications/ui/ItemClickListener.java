/*
 * Handles a tap on a whole notification row by opening the dialog that fits its type and event id,
 * dropping taps that come within a second of the last accepted one. The throttle stamp lives in
 * the adapter's lastClickTime, so every row of that adapter shares it. The notification is looked
 * up by the holder's current adapter position at tap time, not by an index fixed at bind time.
 */
package notifications.ui;

import android.os.SystemClock;
import android.view.View;

import java.text.ParseException;

import app.notification.ui.NotificationsFragment;
import app.auth.signing.BaseFragment;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.Notification;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class ItemClickListener implements View.OnClickListener {
    public final NotificationAdapter.ViewHolder holder;

    public ItemClickListener(NotificationAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        NotificationAdapter adapter = this.holder.getNotificationAdapter();
        // Ignore clicks that follow the previous one within a second
        if (elapsedRealtime - adapter.lastClickTime < 1000L) {
            return;
        }
        // Only accepted taps update the stamp, so the window is measured from the last handled
        // tap: with a tap accepted at 5000 ms, one at 5600 ms is dropped and one at 6100 ms is
        // handled.
        adapter.lastClickTime = SystemClock.elapsedRealtime();
        BaseFragment fragment = (NotificationsFragment) adapter.actions;
        Notification notification = adapter.notifications.get(this.holder.getAdapterPosition());
        switch (notification.getType()) {
            case "regular_authorization":
                if (notification.getEventId().equals("RequestCertificate")) {
                    fragment.showIssueCertDialog(notification);
                } else if (notification.getEventId().equals("ReissueCertificate")) {
                    fragment.showReissueDialog(notification);
                }
                break;
            case "info":
                fragment.showInfoDialog(notification, false, true);
                break;
            case "authentication":
                // A ParseException is printed and the tap shows an error instead of the dialog.
                try {
                    fragment.showActionDialog(notification);
                } catch (ParseException e) {
                    e.printStackTrace();
                    fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.message_an_error_occurred), Boolean.FALSE);
                }
                break;
            case "strict_authorization":
                try {
                    String eventId = notification.getEventId();
                    switch (eventId) {
                        case "SignAuthorization":
                            // With more than one file name the bulk dialog opens, otherwise the
                            // single one: two files go to bulk, one or none to single.
                            if (notification.getPayloadObject()
                                    .getData()
                                    .getActionData()
                                    .getFilenames()
                                    .size() > 1) {
                                fragment.showBulkActionDialog(notification, "sign");
                            } else {
                                fragment.showSingleActionDialog(notification, "sign");
                            }
                            break;
                        case "SealAuthorization":
                            if (notification.getPayloadObject()
                                    .getData()
                                    .getActionData()
                                    .getFilenames()
                                    .size() > 1) {
                                fragment.showBulkActionDialog(notification, "seal");
                            } else {
                                fragment.showSingleActionDialog(notification, "seal");
                            }
                            break;
                        case "IdentitySelection":
                            fragment.showAuthorizeDialog(notification);
                            break;
                        // Other event ids leave the tap without effect.
                        default:
                            break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
