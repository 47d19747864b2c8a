package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

/** Body of a notification status update: "confirmed", "denied", "seen" or "discarded". */
public class StatusInfoRequest {
    @SerializedName("status")
    private String status;

    public StatusInfoRequest(String status) {
        this.status = status;
    }
}
