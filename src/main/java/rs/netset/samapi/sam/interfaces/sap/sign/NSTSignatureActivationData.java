/*
 * Signature activation data for signing a list of items, built on ActivationData, whose inherited
 * getters supply the transaction, key, token and algorithm fields. encodeSignedData concatenates
 * those fields with the joined items and the certificates in a fixed order. encodeMACedData
 * extends that result with the signature, encrypted password and integrity algorithm name. Jackson
 * serializes it under the type name NSTSignatureActivationData.
 */
package rs.netset.samapi.sam.interfaces.sap.sign;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.sam.crypto.api.HashAlgorithm;
import rs.netset.samapi.sam.interfaces.sap.activationdata.ActivationData;
import rs.netset.samapi.utils.CommonUtils;

/**
 * Default CredentialAPI implementation for {@link SignatureActivationData}
 *
 */
@JsonTypeName("NSTSignatureActivationData")
public class NSTSignatureActivationData extends ActivationData implements SignatureActivationData {
    private static final Logger logger = LoggerFactory.getLogger(NSTSignatureActivationData.class);
    private List<byte[]> dataToBeSigned;
    private HashAlgorithm hashAlgorithm;
    private byte[] signingCertificate;

    @Override
    public byte[] encodeMACedData() {
        return CommonUtils.joinArrays(encodeSignedData(), getSignature(), getEncryptedPassword(),
                CommonUtils.hasValue(getIntegrityAlgorithm()) ? getIntegrityAlgorithm().getBytes() : null);
    }

    @Override
    public byte[] encodeSignedData() {
        // Starting from an empty array and joining one item per pass puts the items back to back;
        // a null list throws NullPointerException here.
        byte[] dataBytes = new byte[0];
        for (byte[] data : dataToBeSigned) {
            dataBytes = CommonUtils.joinArrays(dataBytes, data);
        }
        // The accepted flag is written as its String.valueOf text, so true becomes the bytes of
        // "true"; moving any argument changes the encoded bytes.
        return CommonUtils.joinArrays(CommonUtils.hasValue(getTransactionID()) ? getTransactionID().getBytes() : null,
                CommonUtils.hasValue(getUuid()) ? getUuid().getBytes() : null,
                CommonUtils.hasValue(getAccepted()) ? String.valueOf(getAccepted()).getBytes() : null,
                CommonUtils.hasValue(getKeyAlias()) ? getKeyAlias().getBytes() : null,
                CommonUtils.hasValue(getHashAlgorithm()) ? getHashAlgorithm().toString().getBytes() : null,
                CommonUtils.hasValue(getAuthToken()) ? getAuthToken().getBytes() : null,
                dataBytes, getSigningCertificate(), getAuthCertificate(),
                CommonUtils.hasValue(getSignatureAlgorithm()) ? getSignatureAlgorithm().getBytes() : null);
    }

    public List<byte[]> getDataToBeSigned() {
        return dataToBeSigned;
    }

    public HashAlgorithm getHashAlgorithm() {
        return hashAlgorithm;
    }

    /**
     * Kept out of JSON by JsonIgnore; throws NullPointerException when no list has been set.
     */
    @Override
    @JsonIgnore
    public int getNumberOfSigningData() {
        return dataToBeSigned.size();
    }

    public byte[] getSigningCertificate() {
        return signingCertificate;
    }

    public void setDataToBeSigned(List<byte[]> dataToBeSigned) {
        this.dataToBeSigned = dataToBeSigned;
    }

    public void setHashAlgorithm(HashAlgorithm hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public void setSigningCertificate(byte[] signingCertificate) {
        this.signingCertificate = signingCertificate;
    }
}
