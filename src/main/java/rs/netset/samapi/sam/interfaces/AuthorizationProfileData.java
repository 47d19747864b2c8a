/*
 * Holds a profile's uuid and name as read from JSON; any property not declared here is ignored
 * instead of failing the read.
 */
package rs.netset.samapi.sam.interfaces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorizationProfileData {

    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
