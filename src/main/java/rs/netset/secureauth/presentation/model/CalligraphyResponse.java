/*
 * Wraps a Gson-mapped reply of four parts: an integer code, a message, a user name and a
 * CalligraphyResponseData payload under "data". The setters store values unchecked.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class CalligraphyResponse {

    /**
     * A reply without "code" leaves this int at 0, which cannot be told apart from an explicit
     * code of 0.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("userName")
    private String userName;

    /**
     * A reply with no "data" object leaves this null, so the result of getData must be
     * null-checked before any of its parts are read.
     */
    @SerializedName("data")
    private CalligraphyResponseData data;

    public CalligraphyResponse(int code, String message, String userName, CalligraphyResponseData data) {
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

    public CalligraphyResponseData getData() {
        return data;
    }

    public void setData(CalligraphyResponseData data) {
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
