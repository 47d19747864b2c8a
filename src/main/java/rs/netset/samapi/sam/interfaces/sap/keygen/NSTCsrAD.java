/*
 * Adds a public key and an encrypted PUK to the fields inherited from ActivationData and builds
 * the two byte streams that class declares abstract. encodeMACedData begins with the output of
 * encodeSignedData, so changing the signed field order also changes the MAC input. Listing this
 * class under CsrAD lets Jackson pick it from the "type" property.
 */
package rs.netset.samapi.sam.interfaces.sap.keygen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.sam.interfaces.sap.activationdata.ActivationData;
import rs.netset.samapi.utils.CommonUtils;

/**
 * The NSTCsrAD class
 *
 */
public class NSTCsrAD extends ActivationData implements CsrAD {
    private static final Logger logger = LoggerFactory.getLogger(NSTCsrAD.class);

    private byte[] publicKey;

    private byte[] encryptedPUK;

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] encodeMACedData() {
        // Appends the signature, encrypted password, encrypted PUK and integrity algorithm after
        // the signed stream, and leaves out the integrity value itself.
        return CommonUtils.joinArrays(encodeSignedData(), getSignature(), getEncryptedPassword(),
                getEncryptedPUK(),
                CommonUtils.hasValue(getIntegrityAlgorithm()) ? getIntegrityAlgorithm().getBytes() : null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] encodeSignedData() {
        // Text fields enter as default-charset bytes, or as null when CommonUtils.hasValue rejects
        // them, and accepted becomes "true" or "false".
        return CommonUtils.joinArrays(CommonUtils.hasValue(getTransactionID()) ? getTransactionID().getBytes() : null,
                CommonUtils.hasValue(getKeyAlias()) ? getKeyAlias().getBytes() : null,
                CommonUtils.hasValue(getUuid()) ? getUuid().getBytes() : null,
                CommonUtils.hasValue(getAccepted()) ? getAccepted().toString().getBytes() : null,
                getAuthCertificate(),
                CommonUtils.hasValue(getSignatureAlgorithm()) ? getSignatureAlgorithm().getBytes() : null,
                getPublicKey());
    }

    public byte[] getEncryptedPUK() {
        return encryptedPUK;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    /**
     * Setter for the EncryptedPUK
     *
     * @param encryptedPUK
     */
    public void setEncryptedPUK(byte[] encryptedPUK) {
        this.encryptedPUK = encryptedPUK;
    }

    /**
     * Setter for the PublicKey
     *
     * @param publicKey
     */
    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }
}
