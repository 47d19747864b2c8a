/*
 * Carries a result code and a message, set either by the constructor or by Gson from the JSON keys
 * code and message.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public BaseResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
