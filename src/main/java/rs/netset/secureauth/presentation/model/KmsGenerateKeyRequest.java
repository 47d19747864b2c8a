/*
 * Wraps a single key profile name, serialized under the JSON key keyProfileName, as a Gson-mapped
 * request body; the value is stored as given with no check.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class KmsGenerateKeyRequest {
    @SerializedName("keyProfileName")
    private String keyProfileName;

    public KmsGenerateKeyRequest(String keyProfileName) {
        this.keyProfileName = keyProfileName;
    }

    public String getKeyProfileName() {
        return keyProfileName;
    }

    public void setKeyProfileName(String keyProfileName) {
        this.keyProfileName = keyProfileName;
    }
}
