/*
 * Wraps a reply made of a code, a message, a user name and a DigitalIdentities payload.
 */
package rs.netset.secureauth.presentation.model;

public class DigitalIdentitiesResponse {

    private int code;
    private String message;
    private String userName;
    private DigitalIdentities data;

    public DigitalIdentitiesResponse(int code, String message, String userName, DigitalIdentities data) {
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

    public DigitalIdentities getData() {
        return data;
    }

    public void setData(DigitalIdentities data) {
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
