/*
 * Credential transaction request that identifies the signer by UUID and auth token and carries a
 * signature with its algorithm name.
 */
package rs.netset.samapi.sam.interfaces.credentials;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.utils.CommonUtils;

public class CredentialTransactionRequest {

    private static final Logger logger = LoggerFactory.getLogger(CredentialTransactionRequest.class);

    private String authToken;
    private byte[] signature;
    private String signatureAlgorithm;
    private String signerUUID;

    /**
     * Joins signerUUID, authToken and signatureAlgorithm in that order, the same leading order as
     * NSTKeyRequest but without a key alias. Fields failing hasValue become null for joinArrays.
     * The signature is excluded, so it can be set from this output afterward.
     */
    public byte[] encodeSigned() {
        return CommonUtils.joinArrays(
                CommonUtils.hasValue(getSignerUUID())? getSignerUUID().getBytes() : null,
                CommonUtils.hasValue(getAuthToken())? getAuthToken().getBytes() : null,
                CommonUtils.hasValue(getSignatureAlgorithm())? getSignatureAlgorithm().getBytes() : null);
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

    public String getSignerUUID() {
        return signerUUID;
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

    public void setSignerUUID(String signerUUID) {
        this.signerUUID = signerUUID;
    }
}
