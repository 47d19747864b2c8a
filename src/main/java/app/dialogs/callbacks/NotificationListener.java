/*
 * Receives a notification when it is dismissed, updated or changes status; InfoDialog keeps one as
 * a field.
 */
package app.dialogs.callbacks;

import rs.netset.secureauth.presentation.model.Notification;

public interface NotificationListener {
    void onNotificationDismissed(final Notification notification);

    void onNotificationUpdated(final Notification notification);

    void onStatusChanged(final Notification notification);
}
