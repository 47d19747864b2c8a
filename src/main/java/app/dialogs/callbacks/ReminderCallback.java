package app.dialogs.callbacks;

/**
 * Asked to reload the notification lists after the pending notifications changed.
 */
public interface ReminderCallback {
    void onRefresh();
}
