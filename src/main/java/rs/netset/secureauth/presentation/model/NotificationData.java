/*
 * Holds a notification payload as a Gson-mapped record: a client string, an external auth token,
 * ActionData and KeyData. It has the same four fields and JSON keys as Payload, but Payload is
 * mapped with Jackson annotations and this class with Gson ones, so each suits a different parser.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class NotificationData {
    @SerializedName("client")
    private String client;
    @SerializedName("externalAuthToken")
    private String externalAuthToken;
    /**
     * Nested objects are held by reference; the constructor and setters store them without
     * copying.
     */
    @SerializedName("actionData")
    private ActionData actionData;
    @SerializedName("keyData")
    private KeyData keyData;

    /**
     * Has no no-argument constructor, unlike Payload.
     */
    public NotificationData(String client, String externalAuthToken, ActionData actionData, KeyData keyData) {
        this.client = client;
        this.externalAuthToken = externalAuthToken;
        this.actionData = actionData;
        this.keyData = keyData;
    }

    public ActionData getActionData() {
        return actionData;
    }

    public String getClient() {
        return client;
    }

    public String getExternalAuthToken() {
        return externalAuthToken;
    }

    public KeyData getKeyData() {
        return keyData;
    }

    public void setActionData(ActionData actionData) {
        this.actionData = actionData;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setExternalAuthToken(String externalAuthToken) {
        this.externalAuthToken = externalAuthToken;
    }

    public void setKeyData(KeyData keyData) {
        this.keyData = keyData;
    }
}
