/*
 * Holds the inputs submitted for a signature activation data request: the items to sign, the hash
 * algorithm, the key alias and a uuid. It is a plain holder with no validation or encoding, and it
 * stores the list by reference, so later changes made by the caller are visible through the
 * getter.
 */
package rs.netset.samapi.sam.interfaces.sap.sign;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.sam.crypto.api.HashAlgorithm;

/**
 * Default CredentialAPI implementation for {@link SADRequestParams}
 *
 */
public class NSTSADRequestParams implements SADRequestParams {
    private static final Logger logger = LoggerFactory.getLogger(NSTSADRequestParams.class);
    private List<byte[]> dataToBeSigned;
    private HashAlgorithm hashAlgorithm;
    private String keyAlias;
    private String uuid;

    public List<byte[]> getDataToBeSigned() {
        return dataToBeSigned;
    }

    public HashAlgorithm getHashAlgorithm() {
        return hashAlgorithm;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDataToBeSigned(List<byte[]> dataToBeSigned) {
        this.dataToBeSigned = dataToBeSigned;
    }

    public void setHashAlgorithm(HashAlgorithm hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
