/*
 * Holds the contents of a notification payload as a Jackson-mapped record: client, external auth
 * token, ActionData and KeyData. Unknown JSON properties are skipped, and the no-argument
 * constructor plus the annotated setters let Jackson create an empty instance and then fill each
 * key; PayloadData wraps it under the data key.
 */
package rs.netset.secureauth.presentation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Payload {
    @JsonProperty("client")
    private String client;
    @JsonProperty("externalAuthToken")
    private String externalAuthToken;
    @JsonProperty("actionData")
    private ActionData actionData;
    @JsonProperty("keyData")
    private KeyData keyData;

    public Payload(String client, String externalAuthToken, ActionData actionData, KeyData keyData) {
        this.client = client;
        this.externalAuthToken = externalAuthToken;
        this.actionData = actionData;
        this.keyData = keyData;
    }

    /**
     * Leaves every field null; Jackson uses it to create the instance, while code building a
     * Payload by hand uses the four-argument constructor.
     */
    public Payload() {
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

    @JsonProperty("actionData")
    public void setActionData(ActionData actionData) {
        this.actionData = actionData;
    }

    @JsonProperty("client")
    public void setClient(String client) {
        this.client = client;
    }

    @JsonProperty("externalAuthToken")
    public void setExternalAuthToken(String externalAuthToken) {
        this.externalAuthToken = externalAuthToken;
    }

    @JsonProperty("keyData")
    public void setKeyData(KeyData keyData) {
        this.keyData = keyData;
    }
}
