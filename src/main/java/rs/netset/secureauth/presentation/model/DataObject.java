/*
 * Wraps a single DigitalIdentity under the JSON key "digitalIdentity" for Gson, and if that key is
 * absent, the field stays null and getDigitalIdentity returns null.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class DataObject {

    @SerializedName("digitalIdentity")
    private DigitalIdentity digitalIdentity;

    public DataObject(DigitalIdentity digitalIdentity) {
        this.digitalIdentity = digitalIdentity;
    }

    public DigitalIdentity getDigitalIdentity() {
        return digitalIdentity;
    }

    public void setDigitalIdentity(DigitalIdentity digitalIdentity) {
        this.digitalIdentity = digitalIdentity;
    }
}
