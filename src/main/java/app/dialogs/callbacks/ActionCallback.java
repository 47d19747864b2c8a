package app.dialogs.callbacks;

/**
 * Told whether any pending notification is still unexpired, so the holder can show or clear its
 * new-notification badge.
 */
public interface ActionCallback {
    void onBadgeChanged(final boolean showBadge);
}
