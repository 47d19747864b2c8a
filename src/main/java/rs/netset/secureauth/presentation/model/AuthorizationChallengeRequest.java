/*
 * Bundles the four values of an authorization answer, which are an id, a challenge string, its
 * transformed form and an accepted flag, mapped by Gson to JSON keys equal to the field names. The
 * only constructor takes all four, so each request is fully filled at creation, and the setters
 * can still change any field later.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class AuthorizationChallengeRequest {

    @SerializedName("id")
    private String id;

    @SerializedName("challengeFromMobile")
    private String challengeFromMobile;

    @SerializedName("transformedChallenge")
    private String transformedChallenge;

    /**
     * As a primitive boolean, this is always written by Gson as true or false, never as null or
     * left out, so a refusal is sent as an explicit false.
     */
    @SerializedName("authorizationAccepted")
    private boolean authorizationAccepted;

    public AuthorizationChallengeRequest(String id, String challengeFromMobile, String transformedChallenge, boolean authorizationAccepted) {
        this.id = id;
        this.challengeFromMobile = challengeFromMobile;
        this.transformedChallenge = transformedChallenge;
        this.authorizationAccepted = authorizationAccepted;
    }

    public String getChallengeFromMobile() {
        return challengeFromMobile;
    }

    public void setChallengeFromMobile(String challengeFromMobile) {
        this.challengeFromMobile = challengeFromMobile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransformedChallenge() {
        return transformedChallenge;
    }

    public void setTransformedChallenge(String transformedChallenge) {
        this.transformedChallenge = transformedChallenge;
    }

    public boolean isAuthorizationAccepted() {
        return authorizationAccepted;
    }

    public void setAuthorizationAccepted(boolean authorizationAccepted) {
        this.authorizationAccepted = authorizationAccepted;
    }
}
