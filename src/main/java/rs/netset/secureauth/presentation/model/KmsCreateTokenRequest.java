/*
 * Wraps a single key alias, sent under the JSON key keyAlias, as a Gson-mapped request body with
 * one getter and setter.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class KmsCreateTokenRequest {
    @SerializedName("keyAlias")
    private String keyAlias;

    public KmsCreateTokenRequest(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }
}
