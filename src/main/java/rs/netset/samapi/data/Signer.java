package rs.netset.samapi.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.sam.interfaces.SignerData;

/**
 * Holds the asymmetric key signer data.
 *
 */
public class Signer {
    private final static Logger logger = LoggerFactory.getLogger(Signer.class);

    private String authorizationProfileUUID;
    private String username;

    public Signer() {
    }

    /**
     * Gets the asymmetric key signer authorization UUID.
     *
     * @return
     *   The asymmetric key signer authorization UUID.
     */
    public String getAuthorizationProfileUUID() {
        return authorizationProfileUUID;
    }

    /**
     * Gets the asymmetric key signer username.
     *
     * @return
     *   The asymmetric key signer username.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the asymmetric key signer authorization UUID.
     *
     * @param authorizationProfileUUID
     *   The asymmetric key signer authorization UUID.
     */
    public void setAuthorizationProfileUUID(final String authorizationProfileUUID) {
        this.authorizationProfileUUID = authorizationProfileUUID;
    }

    /**
     * Sets the asymmetric key signer username.
     *
     * @param username
     *   The asymmetric key signer username.
     */
    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * The username is written to SignerData's UUID field, not a username field. The constructor
     * taking SignerData reads it back the same way, so the two conversions round-trip.
     */
    public SignerData toSignerData() {
        final SignerData signerData = new SignerData();

        signerData.setUUID(this.getUsername());
        signerData.setAuthProfileUUID(this.getAuthorizationProfileUUID());

        return signerData;
    }

    /**
     * Username comes first here, then the authorization profile UUID.
     */
    public Signer(final String username, final String authorizationProfileUUID) {
        this.username = username;
        this.authorizationProfileUUID = authorizationProfileUUID;
    }

    /**
     * signerData must not be null, or this throws NullPointerException.
     */
    public Signer(final SignerData signerData) {
        this.username = signerData.getUUID();
        this.authorizationProfileUUID = signerData.getAuthProfileUUID();
    }
}
