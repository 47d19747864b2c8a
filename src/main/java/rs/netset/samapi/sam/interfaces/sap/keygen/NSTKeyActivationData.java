package rs.netset.samapi.sam.interfaces.sap.keygen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.utils.CommonUtils;

/**
 * The NSTKeyActivationData class
 *
 */
public class NSTKeyActivationData implements KeyActivationData {
    private static final Logger logger = LoggerFactory.getLogger(NSTKeyActivationData.class);

    /**
     * The alias of the key that has been provisioned by the SAP PKIAdapter
     */
    private String keyAlias;

    /**
     * The UUID of the key that has been provisioned by the SAP PKIAdapter
     */
    private String uuid;

    /**
     * The algorithm which has been used to generate the signature
     */
    private String signatureAlgorithm;

    /**
     * The signature value signed by the SAP PKIAdapter
     */
    private byte[] signature;

    /**
     * The certificate of the key
     */
    private byte[] certificate;

    /**
     * The auth Token
     */
    private String authToken;

    /**
     * Generates the signstream, used for verifying the signature
     *
     * @return
     */
    public byte[] encodeSignedData() {
        // The order is alias, UUID, certificate, auth token, signature algorithm. There is no
        // transaction ID in this stream. The auth token comes before the algorithm, unlike
        // NSTRenewCsrADReq, where it comes last. Strings use the platform default charset of
        // getBytes().
        byte[] returnStream = CommonUtils.joinArrays(CommonUtils.hasValue(getKeyAlias()) ? getKeyAlias().getBytes() : null,
                CommonUtils.hasValue(getUuid()) ? getUuid().getBytes() : null,
                getCertificate(),
                CommonUtils.hasValue(getAuthToken()) ? getAuthToken().getBytes() : null,
                CommonUtils.hasValue(getSignatureAlgorithm()) ? getSignatureAlgorithm().getBytes() : null);
        return returnStream;
    }

    /**
     * Getter for the AuthToken
     *
     * @return
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Getter for the Certificate
     *
     * @return
     */
    public byte[] getCertificate() {
        // Returns the stored array, not a copy. Edits by the caller change later signed streams.
        return certificate;
    }

    /**
     * Getter for the Key alias
     *
     * @return
     */
    public String getKeyAlias() {
        return keyAlias;
    }

    /**
     * Getter for the Signature
     *
     * @return
     */
    public byte[] getSignature() {
        // Not part of the signed stream. This class defines no MAC stream and no integrity fields.
        return signature;
    }

    /**
     * Getter for the Signature algorithm
     *
     * @return
     */
    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * Getter for the UUID
     *
     * @return
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Setter for the Auth token
     *
     * @param authToken
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Setter for the Certificate
     *
     * @param certificate
     */
    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }

    /**
     * Setter for the Key alias
     *
     * @param keyAlias
     */
    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    /**
     * Setter for the Signature
     *
     * @param signature
     */
    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    /**
     * Setter for the Signature algorithm
     *
     * @param signatureAlgorithm
     */
    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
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
