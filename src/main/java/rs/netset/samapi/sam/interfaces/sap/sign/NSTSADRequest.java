/*
 * Carries the fields of a signature activation data request and turns them into two byte
 * encodings. encodeSignedData concatenates the identifying fields, the data to be signed, the SAM
 * certificate and the signature algorithm in a fixed order. encodeMACedData appends the signature,
 * enveloped key and integrity algorithm to that result. The setters only store references, so the
 * encodings reflect whatever the fields hold at call time, and anything that recomputes these
 * bytes must use the same field order.
 */
package rs.netset.samapi.sam.interfaces.sap.sign;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.sam.crypto.api.HashAlgorithm;
import rs.netset.samapi.utils.CommonUtils;

/**
 * Default CredentialAPI implementation for {@link SADRequest}
 *
 */
public class NSTSADRequest implements SADRequest {
    private static final Logger logger = LoggerFactory.getLogger(NSTSADRequest.class);
    private List<byte[]> dataToBeSigned;
    private byte[] envelopedKey;
    private HashAlgorithm hashAlgorithm;
    /**
     * Stored and exposed through its getter, but not part of either encoding.
     */
    private byte[] integrity;
    private String integrityAlgorithm;
    private String keyAlias;
    private byte[] samCertificate;
    private byte[] signature;
    private String signatureAlgorithm;
    private String transactionID;
    private String uuid;

    /**
     * The byte layout is signed data, then signature, enveloped key and integrity algorithm name;
     * an integrity algorithm that hasValue rejects is passed as null rather than as its bytes.
     */
    public byte[] encodeMACedData() {
        return CommonUtils.joinArrays(encodeSignedData(), getSignature(), getEnvelopedKey(),
                CommonUtils.hasValue(getIntegrityAlgorithm()) ? getIntegrityAlgorithm().getBytes() : null);
    }

    public byte[] encodeSignedData() {
        // The list elements are joined in list order, so reordering the items changes the
        // encoding.
        byte[] dataBytes = CommonUtils.joinArrays(dataToBeSigned);
        // Strings become bytes through the platform default charset, and the hash algorithm
        // through its toString, so changing either representation or the order of the arguments
        // changes the resulting bytes.
        return CommonUtils.joinArrays(CommonUtils.hasValue(getTransactionID()) ? getTransactionID().getBytes() : null,
                CommonUtils.hasValue(getUuid()) ? getUuid().getBytes() : null,
                CommonUtils.hasValue(getKeyAlias()) ? getKeyAlias().getBytes() : null,
                CommonUtils.hasValue(getHashAlgorithm()) ? getHashAlgorithm().toString().getBytes() : null,
                dataBytes, getSamCertificate(),
                CommonUtils.hasValue(getSignatureAlgorithm()) ? getSignatureAlgorithm().getBytes() : null);
    }

    public List<byte[]> getDataToBeSigned() {
        return dataToBeSigned;
    }

    public byte[] getEnvelopedKey() {
        return envelopedKey;
    }

    public HashAlgorithm getHashAlgorithm() {
        return hashAlgorithm;
    }

    public byte[] getIntegrity() {
        return integrity;
    }

    public String getIntegrityAlgorithm() {
        return integrityAlgorithm;
    }

    @Override
    public String getKeyAlias() {
        return keyAlias;
    }

    public byte[] getSamCertificate() {
        return samCertificate;
    }

    public byte[] getSignature() {
        return signature;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDataToBeSigned(List<byte[]> dataToBeSigned) {
        this.dataToBeSigned = dataToBeSigned;
    }

    public void setEnvelopedKey(byte[] envelopedKey) {
        this.envelopedKey = envelopedKey;
    }

    public void setHashAlgorithm(HashAlgorithm hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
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

    public void setSamCertificate(byte[] samCertificate) {
        this.samCertificate = samCertificate;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
