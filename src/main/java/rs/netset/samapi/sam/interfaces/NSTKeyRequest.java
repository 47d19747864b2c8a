/*
 * Key request registered as a KeyRequest subtype, carrying a signer UUID, an auth token, a key
 * alias, and a signature with its algorithm name. encodeSigned produces the bytes to sign. The
 * signature itself is left out of those bytes, so it can be filled in afterward without altering
 * that input.
 */
package rs.netset.samapi.sam.interfaces;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.utils.CommonUtils;

public class NSTKeyRequest implements KeyRequest{

    private static final Logger logger = LoggerFactory.getLogger(NSTKeyRequest.class);

    private String authToken;
    private String keyAlias;
    private byte[] signature;
    private String signatureAlgorithm;
    private String signerUUID;

    /**
     * The order is signerUUID, authToken, keyAlias, then signatureAlgorithm, which differs from
     * CertificateActivationData's order. Fields that fail hasValue become null for joinArrays to
     * handle. Strings are encoded with the platform default charset via getBytes(), so signer and
     * verifier must agree on it.
     */
    public byte[] encodeSigned() {
        return CommonUtils.joinArrays(
                CommonUtils.hasValue(getSignerUUID())? getSignerUUID().getBytes() : null,
                CommonUtils.hasValue(getAuthToken())? getAuthToken().getBytes() : null,
                CommonUtils.hasValue(getKeyAlias())? getKeyAlias().getBytes() : null, 
                CommonUtils.hasValue(getSignatureAlgorithm())? getSignatureAlgorithm().getBytes() : null);
    }

    public String getAuthToken() {
        return authToken;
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

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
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
}
