package rs.netset.samapi.calligraphy.data;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signed document verification request data.
 *
 */
public class VerificationRequest extends CalligraphySingleDocRequest {
    private final static Logger logger = LoggerFactory.getLogger(VerificationRequest.class);

    /**
     * Both strings stay null until set.
     */
    private String localization;
    private String originalData;
    /**
     * Starts as an empty list and has no setter. Callers add hashes through the list returned by
     * getSignedHashes, which is this field itself.
     */
    private List<VerificationContent> signedHashes = new ArrayList<>();

    /**
     * Gets the localization.
     *
     * @return
     *   The localization.
     */
    public String getLocalization() {
        return localization;
    }

    /**
     * Gets the original data.
     *
     * @return
     *   The original data.
     */
    public String getOriginalData() {
        return originalData;
    }

    /**
     * Gets the signed hashes to verify.
     *
     * @return
     *   The signed hashes to verify.
     */
    public List<VerificationContent> getSignedHashes() {
        return signedHashes;
    }

    /**
     * Sets the localization.
     *
     * @param localization
     *   The localization.
     */
    public void setLocalization(final String localization) {
        this.localization = localization;
    }

    /**
     * Sets the original data.
     *
     * @param originalData
     *   The original data.
     */
    public void setOriginalData(final String originalData) {
        this.originalData = originalData;
    }
}
