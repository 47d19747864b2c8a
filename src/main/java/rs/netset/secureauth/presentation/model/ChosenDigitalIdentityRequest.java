/*
 * Pairs a string id with the int id of a chosen digital identity, which Gson maps under the keys
 * "id" and "digitalIdentityId". The constructor needs both values.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class ChosenDigitalIdentityRequest {

    @SerializedName("id")
    private String id;

    /**
     * As a primitive int, Gson always writes this field, and it reads 0 when it was never set.
     */
    @SerializedName("digitalIdentityId")
    private int digitalIdentityId;

    public ChosenDigitalIdentityRequest(String id, int digitalIdentityId) {
        this.id = id;
        this.digitalIdentityId = digitalIdentityId;
    }

    public int getDigitalIdentityId() {
        return digitalIdentityId;
    }

    public void setDigitalIdentityId(int digitalIdentityId) {
        this.digitalIdentityId = digitalIdentityId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
