/*
 * Wraps one AuthorizationProfileData, which is set once at construction and returned unchanged by
 * getData.
 */
package rs.netset.samapi.data;

import rs.netset.samapi.sam.interfaces.AuthorizationProfileData;

public class AuthorizationProfile {

    private final AuthorizationProfileData data;

    public AuthorizationProfile(AuthorizationProfileData data) {
        this.data = data;
    }

    public AuthorizationProfileData getData() {
        return data;
    }
}
