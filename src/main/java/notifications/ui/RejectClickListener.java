/*
 * Handles a tap on a notification row's deny button, dispatching on type and event id to the
 * fragment action that declines it. The row is the one at the index captured when the button was
 * bound, and the adapter's callback must be a NotificationsFragment or the cast throws
 * ClassCastException.
 */
package notifications.ui;

import android.view.View;

import app.notification.ui.NotificationsFragment;
import app.auth.signing.BaseFragment;

import rs.netset.secureauth.presentation.model.Notification;

public final class RejectClickListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final int position;

    public RejectClickListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment fragment = (NotificationsFragment) this.adapter.actions;
        Notification notification = this.adapter.notifications.get(this.position);
        // Authentication and strict authorization reuse the calls AcceptClickListener makes,
        // passing false where it passes true; unknown types, or other event ids under regular
        // authorization, do nothing.
        switch (notification.getType()) {
            case "regular_authorization":
                if (notification.getEventId().equals("RequestCertificate")) {
                    fragment.startCertificateSigning(notification);
                } else if (notification.getEventId().equals("ReissueCertificate")) {
                    fragment.handleReissueDenied(notification);
                }
                break;
            case "authentication":
                fragment.sendOtpForNotification(notification, false);
                break;
            case "strict_authorization":
                fragment.signNotification(notification, false);
                break;
            default:
                break;
        }
    }
}
