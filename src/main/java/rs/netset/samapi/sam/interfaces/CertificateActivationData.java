/*
 * Carries a certificate-activation request: a uuid, an auth token, the authentication certificate
 * bytes, and a signature with its algorithm name. encodeSigned builds a byte string from every
 * field except signature. The signature can therefore be set from that output without changing it,
 * and a verifier has to rebuild the same bytes from the same field values.
 */
package rs.netset.samapi.sam.interfaces;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.utils.CommonUtils;

public class CertificateActivationData {

    private static final Logger logger = LoggerFactory.getLogger(CertificateActivationData.class);

    private byte[] authCertificate;
    private String authToken;
    private byte[] signature;
    private String signatureAlgorithm;
    private String uuid;

    /**
     * Joins uuid, authToken, authCertificate and signatureAlgorithm in that fixed order. Any field
     * that hasValue rejects is passed as null, and joinArrays decides what to do with it. Strings
     * go through getBytes(), which uses the platform default charset, so reordering the fields or
     * running under another charset changes the bytes.
     */
    public byte[] encodeSigned() {
        return CommonUtils.joinArrays(
                CommonUtils.hasValue(getUuid())? getUuid().getBytes() : null, 
                CommonUtils.hasValue(getAuthToken())? getAuthToken().getBytes() : null, 
                CommonUtils.hasValue(getAuthCertificate())? getAuthCertificate() : null,
                CommonUtils.hasValue(getSignatureAlgorithm())? getSignatureAlgorithm().getBytes() : null);
    }

    public byte[] getAuthCertificate() {
        return authCertificate;
    }

    public String getAuthToken() {
        return authToken;
    }

    public byte[] getSignature() {
        return signature;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAuthCertificate(byte[] authCertificate) {
        this.authCertificate = authCertificate;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    
    
}
