/*
 * Shared base for credential-change payloads. It holds a transaction id, signer UUID, key alias
 * and auth token, plus a signature and an integrity value, each with its algorithm name.
 * encodeSinged gives the bytes for the signature, and each subclass defines encodeMACed for the
 * integrity value. Neither signature nor integrity is part of encodeSinged, so the signature can
 * be computed first and a subclass MAC can then include it, as NSTUnblockPasswordData does.
 */
package rs.netset.samapi.sam.interfaces.credentials;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.utils.CommonUtils;

public abstract class CommonCredentialData {

    private static final Logger logger = LoggerFactory.getLogger(CommonCredentialData.class);

    private String authToken;
    private byte[] integrity;
    private String integrityAlgorithm;
    private String keyAlias;
    private byte[] signature;
    private String signatureAlgorithm;
    private String signerUUID;
    private String transactionId;
    
    /**
     * Joins transactionId, signerUUID, keyAlias, authToken and signatureAlgorithm in that order; a
     * field that fails hasValue is passed to joinArrays as null. Subclasses reuse this output
     * inside encodeMACed, so changing the order or the set of fields also changes their MAC input.
     */
    public byte[] encodeSinged()
    {
        return CommonUtils.joinArrays(
                CommonUtils.hasValue(getTransactionId())? getTransactionId().getBytes() : null,
                CommonUtils.hasValue(getSignerUUID())? getSignerUUID().getBytes() : null,
                CommonUtils.hasValue(getKeyAlias())? getKeyAlias().getBytes() : null,
                CommonUtils.hasValue(getAuthToken())? getAuthToken().getBytes() : null,
                CommonUtils.hasValue(getSignatureAlgorithm())? getSignatureAlgorithm().getBytes() : null);
    }
    
    /**
     * Returns the bytes the integrity value is computed over; each subclass supplies its own
     * layout.
     */
    public abstract byte[] encodeMACed();
    
    public String getAuthToken() {
        return authToken;
    }

    public byte[] getIntegrity() {
        return integrity;
    }

    public String getIntegrityAlgorithm() {
        return integrityAlgorithm;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public byte[] getSignature() {
        return signature;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public String getSignerUUID() {
        return signerUUID;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setIntegrity(byte[] integrity) {
        this.integrity = integrity;
    }

    public void setIntegrityAlgorithm(String integrityAlgorithm) {
        this.integrityAlgorithm = integrityAlgorithm;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public void setSignerUUID(String signerUUID) {
        this.signerUUID = signerUUID;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
