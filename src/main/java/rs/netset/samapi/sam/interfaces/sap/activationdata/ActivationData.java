package rs.netset.samapi.sam.interfaces.sap.activationdata;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for activation messages. Each subclass fixes the exact byte layout of the stream its
 * signature is checked against (encodeSignedData) and of the stream its integrity value is checked
 * against (encodeMACedData). Changing either layout changes the bytes being verified.
 */
public abstract class ActivationData {

    private static final Logger logger = LoggerFactory.getLogger(ActivationData.class);

    /**
     * The transaction ID of the message
     */
    private String transactionID;

    /**
     * The token to use during activation, creation etc.
     */
    private String authToken;

    /**
     * The certificate to be used within the authentication of the targeted endpoint
     */
    private byte[] authCertificate;

    /**
     * Has a value of {@code "true"}, {@code "false"}
     */
    private Boolean accepted;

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
     * The algorithm which has been used to generate the integrity value
     */
    private String integrityAlgorithm;

    /**
     * The integrity value
     */
    private byte[] integrity;

    /**
     * The encrypted Password / PIN value.
     */
    private byte[] encryptedPassword;

    /**
     * Generates the signstream, used for verifying the signature against the certificate
     *
     * @return
     */
    public abstract byte[] encodeSignedData();

    /**
     * Generates the bytestream, used for verifying the integrity protection
     *
     * @return
     */
    public abstract byte[] encodeMACedData();

    /**
     * Getter for Accepted
     *
     * @return
     */
    public Boolean getAccepted() {
        // May be null when unset. It is a Boolean rather than a boolean, so it has three states.
        return accepted;
    }

    /**
     * Getter for AuthCertificate
     *
     * @return
     */
    public byte[] getAuthCertificate() {
        // Returns the stored array itself, not a copy. Changes made by the caller alter the bytes
        // that later go into the signed and MAC streams.
        return authCertificate;
    }

    /**
     * Getter for AuthToken
     *
     * @return
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Getter for encryptedPassword
     *
     * @return
     */
    public byte[] getEncryptedPassword() {
        // Returns the stored array, not a copy.
        return encryptedPassword;
    }

    /**
     * Getter for Integrity
     *
     * @return
     */
    public byte[] getIntegrity() {
        // Returns the stored array, not a copy.
        return integrity;
    }

    /**
     * Getter for IntegrityAlgorithm
     *
     * @return
     */
    public String getIntegrityAlgorithm() {
        return integrityAlgorithm;
    }

    /**
     * Getter for KeyAlias
     *
     * @return
     */
    public String getKeyAlias() {
        return keyAlias;
    }

    /**
     * Getter for Signature
     *
     * @return
     */
    public byte[] getSignature() {
        // Returns the stored array, not a copy.
        return signature;
    }

    /**
     * Getter for SignatureAlgorithm
     *
     * @return
     */
    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * Getter for TransactionID
     *
     * @return
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * Getter for UUID
     *
     * @return
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Setter for Accepted
     *
     * @param accepted
     */
    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }

    /**
     * Setter for AuthCertificate
     *
     * @param authCertificate
     */
    public void setAuthCertificate(byte[] authCertificate) {
        // Keeps the caller's array reference. Later edits to that array show up in every encoded
        // stream built from this object.
        this.authCertificate = authCertificate;
    }

    /**
     * Setter for AuthToken
     *
     * @param authToken
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Setter for the EncryptedPassword
     *
     * @param encryptedPassword
     */
    public void setEncryptedPassword(byte[] encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    /**
     * Setter for Integrity
     *
     * @param integrity
     */
    public void setIntegrity(byte[] integrity) {
        this.integrity = integrity;
    }

    /**
     * Setter for IntegrityAlgorithm
     *
     * @param integrityAlgorithm
     */
    public void setIntegrityAlgorithm(String integrityAlgorithm) {
        this.integrityAlgorithm = integrityAlgorithm;
    }

    /**
     * Setter for KeyAlias
     *
     * @param keyAlias
     */
    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    /**
     * Setter for Signature
     *
     * @param signature
     */
    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    /**
     * Setter for SignatureAlgorithm
     *
     * @param signatureAlgorithm
     */
    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    /**
     * Setter for TransactionID
     *
     * @param transactionID
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * Setter for UUID
     *
     * @param uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
