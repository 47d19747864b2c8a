/*
 * Change-password payload that uses CommonCredentialData's fields and encodeSinged; its
 * encodeMACed returns null, so no MAC input is built for this type.
 */
package rs.netset.samapi.sam.interfaces.credentials;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NSTChangePasswordData extends CommonCredentialData implements ChangePasswordData {

    private static final Logger logger = LoggerFactory.getLogger(NSTChangePasswordData.class);

    @Override
    public byte[] encodeMACed() {
        return null;
    }
}
