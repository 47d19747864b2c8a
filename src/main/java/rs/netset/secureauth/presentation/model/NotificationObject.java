/*
 * Pairs a list of Notification records with a totalCount, with no serialization annotations.
 */
package rs.netset.secureauth.presentation.model;

import java.util.ArrayList;

public class NotificationObject {
    /**
     * Held as a string, not a number, and not tied to the list's size, so a caller must parse it
     * and may find it differs from notifications.size().
     */
    private String totalCount;
    private ArrayList<Notification> notifications;

    public NotificationObject(String totalCount, ArrayList<Notification> notifications) {
        this.totalCount = totalCount;
        this.notifications = notifications;
    }

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
