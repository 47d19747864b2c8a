package rs.netset.samapi.sam.interfaces.sap.keygen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.utils.CommonUtils;

/**
 * The NSTCsrADReq class
 *
 */
public class NSTCsrADReq implements CsrADReq {
    /**
     * Unlike NSTCsrAD, this class does not extend ActivationData, so it has no accepted flag, auth
     * certificate or encrypted password in either stream.
     */
    private static final Logger logger = LoggerFactory.getLogger(NSTCsrADReq.class);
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
     * Covered only by the MAC stream, not by the signature.
     */
    private byte[] envelopedKey;

    /**
     * Covered by the signature. It sits between the UUID and the signature algorithm in the signed
     * stream.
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
     * The algorithm which has been used to generate the integrity value
     */
    private String integrityAlgorithm;

    /**
     * The integrity value
     */
    private byte[] integrity;

    /**
     * Generates the bytestream, used for verifying the integrity protection
     *
     * @return
     */
    public byte[] encodeMACedData() {
        // The MAC stream is the signed stream followed by signature, enveloped key and integrity
        // algorithm. The integrity value itself is left out.
        return CommonUtils.joinArrays(encodeSignedData(), getSignature(),
                getEnvelopedKey(),
                CommonUtils.hasValue(getIntegrityAlgorithm()) ? getIntegrityAlgorithm().getBytes() : null);
    }

    /**
     * Generates the signstream, used for verifying the signature
     *
     * @return
     */
    public byte[] encodeSignedData() {
        // The order is transaction ID, alias, UUID, public key, signature algorithm. Unset strings
        // become null arguments. Strings are encoded with the platform default charset of
        // getBytes().
        return CommonUtils.joinArrays(CommonUtils.hasValue(getTransactionID()) ? getTransactionID().getBytes() : null,
                CommonUtils.hasValue(getKeyAlias()) ? getKeyAlias().getBytes() : null,
                CommonUtils.hasValue(getUuid()) ? getUuid().getBytes() : null,
                getPublicKey(),
                CommonUtils.hasValue(getSignatureAlgorithm()) ? getSignatureAlgorithm().getBytes() : null);
    }

    /**
     * Getter for the envelopedKey
     *
     * @return
     */
    public byte[] getEnvelopedKey() {
        // Returns the stored array, not a copy.
        return envelopedKey;
    }

    /**
     * Getter for the Integrity
     *
     * @return
     */
    public byte[] getIntegrity() {
        return integrity;
    }

    /**
     * Getter for the Integrity algorithm
     *
     * @return
     */
    public String getIntegrityAlgorithm() {
        return integrityAlgorithm;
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
        // Returns the stored array, not a copy; edits change later signed and MAC streams.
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
     * Setter for the Enveloped key
     *
     * @param envelopedKey
     */
    public void setEnvelopedKey(byte[] envelopedKey) {
        this.envelopedKey = envelopedKey;
    }

    /**
     * Setter for the Integrity
     *
     * @param integrity
     */
    public void setIntegrity(byte[] integrity) {
        this.integrity = integrity;
    }

    /**
     * Setter for the Integrity algorithm
     *
     * @param integrityAlgorithm
     */
    public void setIntegrityAlgorithm(String integrityAlgorithm) {
        this.integrityAlgorithm = integrityAlgorithm;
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
