/*
 * Signer identity read from JSON: the signer's UUID and the UUID of its authentication profile.
 * Both are plain strings with no format check, and unknown JSON properties are ignored during
 * deserialization.
 */
package rs.netset.samapi.sam.interfaces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignerData {

    private static final Logger logger = LoggerFactory.getLogger(SignerData.class);

    private String UUID;
    private String authProfileUUID;
    
    public String getAuthProfileUUID() {
        return authProfileUUID;
    }

    public String getUUID() {
        return UUID;
    }

    public void setAuthProfileUUID(String authProfileUUID) {
        this.authProfileUUID = authProfileUUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}
