package app.dialogs.callbacks;

import rs.netset.secureauth.presentation.model.Notification;

/**
 * Receives the answer from AuthorizeActionDialog: the chosen digital identity, or -1 when the
 * user rejected the request without choosing one.
 */
public interface AuthorizeCallback {
    void onAccepted(final Notification notification);

    void onDenied(final Notification notification);

    void onNotificationUpdated(final Notification notification);

    /**
     * Called by the dialog's confirm button with the selected identity's id and by its reject
     * button with -1.
     */
    default void onAuthorized(final Notification notification, final int digitalIdentityId) {
        if (digitalIdentityId == -1) {
            onDenied(notification);
        } else {
            onAccepted(notification);
        }
    }
}
