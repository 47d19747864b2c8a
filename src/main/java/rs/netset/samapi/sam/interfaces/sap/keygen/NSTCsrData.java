package rs.netset.samapi.sam.interfaces.sap.keygen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only the key UUID and its key profile UUID. It has no signature or integrity data and no
 * encode methods.
 */
public class NSTCsrData implements CsrData {
    private static final Logger logger = LoggerFactory.getLogger(NSTCsrData.class);

    /**
     * The ID of the key
     */
    private String uuid;

    /**
     * The UUID of the key profile
     */
    private String keyProfileUUID;

    public String getKeyProfileUUID() {
        return keyProfileUUID;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Setter for the KeyProfileUUID
     *
     * @param keyProfileUUID
     */
    public void setKeyProfileUUID(String keyProfileUUID) {
        this.keyProfileUUID = keyProfileUUID;
    }

    /**
     * Setter for the UUID
     *
     * @param uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
