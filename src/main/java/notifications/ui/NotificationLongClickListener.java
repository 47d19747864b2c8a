/*
 * Stores the UUID of the long-pressed notification in the adapter's preferences under
 * "notificationId", looking the row up by the holder's current adapter position.
 */
package notifications.ui;

import android.view.View;

import rs.netset.secureauth.presentation.model.Notification;

public final class NotificationLongClickListener implements View.OnLongClickListener {
    public final NotificationAdapter adapter;
    public final NotificationAdapter.ViewHolder holder;

    public NotificationLongClickListener(NotificationAdapter adapter, NotificationAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        Notification notification = this.adapter.notifications.get(this.holder.getAdapterPosition());
        this.adapter.preferences.writeString("notificationId", notification.getNotificationUUID());
        // Returning false leaves the long press unconsumed, so Android goes on to show the row's
        // context menu with the discard entry.
        return false;
    }
}
