/*
 * Handles a tap on a notification row's confirm button, dispatching on the notification's type and
 * event id to the fragment action that approves it. The row is the one at the index captured at
 * bind time, and the adapter's callback must be a NotificationsFragment or the cast throws
 * ClassCastException.
 */
package notifications.ui;

import android.view.View;

import app.notification.ui.NotificationsFragment;
import app.auth.signing.BaseFragment;

import rs.netset.secureauth.presentation.model.Notification;

public final class AcceptClickListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final int position;

    public AcceptClickListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment fragment = (NotificationsFragment) this.adapter.actions;
        Notification notification = this.adapter.notifications.get(this.position);
        // A null type throws NullPointerException here; unknown types, or other event ids under
        // regular authorization, do nothing.
        switch (notification.getType()) {
            case "regular_authorization":
                if (notification.getEventId().equals("RequestCertificate")) {
                    fragment.startCertificateRequest(notification);
                } else if (notification.getEventId().equals("ReissueCertificate")) {
                    fragment.startReissueCertificate(notification);
                }
                break;
            case "authentication":
                fragment.sendOtpForNotification(notification, true);
                break;
            case "strict_authorization":
                fragment.signNotification(notification, true);
                break;
            default:
                break;
        }
    }
}
