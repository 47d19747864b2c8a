/*
 * Carries one notificationManagerId value as a Gson-mapped request body, with one getter and
 * setter and no checks; despite the class name, the only JSON key it produces is
 * notificationManagerId.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class UpdateUserFirebaseToken {
    @SerializedName("notificationManagerId")
    private String notificationManagerId;

    public UpdateUserFirebaseToken(String notificationManagerId) {
        this.notificationManagerId = notificationManagerId;
    }

    public String getNotificationManagerId() {
        return notificationManagerId;
    }

    public void setNotificationManagerId(String notificationManagerId) {
        this.notificationManagerId = notificationManagerId;
    }
}
