/*
 * Gson reads the access and refresh tokens of a token response into these two fields.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

/** OpenID Connect token response. */
public class AuthenticationResponse {
    /**
     * The JSON keys are snake_case, so without SerializedName Gson would look for accessToken and
     * leave this field null.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
