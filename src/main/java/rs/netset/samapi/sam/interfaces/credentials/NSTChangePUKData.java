/*
 * Change-PUK payload that uses CommonCredentialData's fields and encodeSinged; its encodeMACed
 * returns null, so no MAC input is built for this type.
 */
package rs.netset.samapi.sam.interfaces.credentials;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NSTChangePUKData extends CommonCredentialData implements ChangePUKData {

    private static final Logger logger = LoggerFactory.getLogger(NSTChangePUKData.class);

    @Override
    public byte[] encodeMACed() {
        return null;
    }
}
