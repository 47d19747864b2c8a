package rs.netset.samapi.sam.interfaces.sap.keygen;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.utils.CommonUtils;

/**
 * The NSTRenewCsrADReq class
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NSTRenewCsrADReq implements RenewCsrADReq {
    /**
     * The class annotation drops unknown JSON properties instead of failing deserialization.
     */
    private static final Logger logger = LoggerFactory.getLogger(NSTRenewCsrADReq.class);
    /**
     * The transaction ID of the message
     */
    private String transactionID;

    /**
     * The alias of the key that has been provisioned by the SAP PKIAdapter
     */
    private String keyAlias;

    /**
     * The UUID of the key that has been provisioned by the SAP PKIAdapter
     */
    private String uuid;

    /**
     * Signed between the UUID and the signature algorithm.
     */
    private byte[] publicKey;

    /**
     * The algorithm which has been used to generate the signature
     */
    private String signatureAlgorithm;

    /**
     * The signature value signed by the SAP PKIAdapter
     */
    private byte[] signature;

    /**
     * Signed as the last element, after the signature algorithm.
     */
    private String authToken;

    /**
     * Not used for this message; always returns {@code null}
     *
     * @return
     */
    public byte[] encodeMACedData() {
        // Callers that pass this result on must handle null, since there are no integrity fields
        // to cover.
        return null;
    }

    /**
     * Generates the signstream, used for verifying the signature
     *
     * @return
     */
    public byte[] encodeSignedData() {
        // The order is transaction ID, alias, UUID, public key, signature algorithm, auth token.
        // Moving any element changes the bytes the signature is checked against.
        return CommonUtils.joinArrays(CommonUtils.hasValue(getTransactionID()) ? getTransactionID().getBytes() : null,
                CommonUtils.hasValue(getKeyAlias()) ? getKeyAlias().getBytes() : null,
                CommonUtils.hasValue(getUuid()) ? getUuid().getBytes() : null,
                getPublicKey(),
                CommonUtils.hasValue(getSignatureAlgorithm()) ? getSignatureAlgorithm().getBytes() : null,
                CommonUtils.hasValue(getAuthToken()) ? getAuthToken().getBytes() : null);
    }

    /**
     * Getter for the authToken
     *
     * @return
     */
    public String getAuthToken() {
        return authToken;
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
     * Getter for the Public key
     *
     * @return
     */
    public byte[] getPublicKey() {
        return publicKey;
    }

    /**
     * Getter for the Signature
     *
     * @return
     */
    public byte[] getSignature() {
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
     * Getter for the Transaction ID
     *
     * @return
     */
    public String getTransactionID() {
        return transactionID;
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
     * Setter for the AuthToken
     *
     * @param authToken
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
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
     * Setter for the Public key
     *
     * @param publicKey
     */
    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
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
     * Setter for the Transaction ID
     *
     * @param transactionID
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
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
