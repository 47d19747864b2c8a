/*
 * Wraps a Gson-mapped reply of a code, a message, a user name and a DataObject under "data", and
 * that DataObject in turn holds a single DigitalIdentity.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class DigitalIdentityResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("userName")
    private String userName;

    /**
     * A reply with no "data" object leaves this null, and a present "data" without
     * "digitalIdentity" still yields a null identity, so both levels need a null check before use.
     */
    @SerializedName("data")
    private DataObject data;

    public DigitalIdentityResponse(int code, String message, String userName, DataObject data) {
        this.code = code;
        this.message = message;
        this.userName = userName;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataObject getData() {
        return data;
    }

    public void setData(DataObject data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
