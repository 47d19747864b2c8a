package app.dialogs.callbacks;

import rs.netset.secureauth.presentation.model.Notification;

/**
 * Each method receives the notification that the change concerns.
 */
public interface NotificationListener {
    void onNotificationDismissed(final Notification p0);

    void onNotificationUpdated(final Notification p0);

    void onStatusChanged(final Notification p0);
}
