/*
 * Credential transaction record holding an id and a transaction key, protected by a signature and
 * by an integrity value. encodeSigned covers only transactionId and signatureAlgorithm.
 * encodeMACed covers transactionId, transactionKey, the signature and integrityAlgorithm, so the
 * signature has to be set before the MAC input is built.
 */
package rs.netset.samapi.sam.interfaces.credentials;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.utils.CommonUtils;

public class CredentialTransactionData {

    private static final Logger logger = LoggerFactory.getLogger(CredentialTransactionData.class);

    private byte[] integrity;
    private String integrityAlgorithm;
    private byte[] signature;
    private String signatureAlgorithm;
    private String transactionId;
    private byte[] transactionKey;

    /**
     * transactionKey and signature go to joinArrays as they are, possibly null, without the
     * hasValue check the strings get. The integrity field itself is left out, so it can be stored
     * after being computed over this output.
     */
    public byte[] encodeMACed() {
        return CommonUtils.joinArrays(
                CommonUtils.hasValue(getTransactionId())? getTransactionId().getBytes() : null,
                getTransactionKey(), 
                getSignature(), 
                CommonUtils.hasValue(getIntegrityAlgorithm())? getIntegrityAlgorithm().getBytes() : null);
    }

    /**
     * transactionKey is not part of this input, so the signature does not cover it; only the MAC
     * input includes the key.
     */
    public byte[] encodeSigned() {
        return CommonUtils.joinArrays(
                CommonUtils.hasValue(getTransactionId())? getTransactionId().getBytes() : null,
                CommonUtils.hasValue(getSignatureAlgorithm())? getSignatureAlgorithm().getBytes() : null);
    }

    public byte[] getIntegrity() {
        return integrity;
    }

    public String getIntegrityAlgorithm() {
        return integrityAlgorithm;
    }

    public byte[] getSignature() {
        return signature;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public byte[] getTransactionKey() {
        return transactionKey;
    }

    public void setIntegrity(byte[] integrity) {
        this.integrity = integrity;
    }

    public void setIntegrityAlgorithm(String integrityAlgorithm) {
        this.integrityAlgorithm = integrityAlgorithm;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionKey(byte[] transactionKey) {
        this.transactionKey = transactionKey;
    }
}
