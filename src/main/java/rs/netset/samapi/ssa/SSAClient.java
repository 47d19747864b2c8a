package rs.netset.samapi.ssa;

import java.security.KeyStore;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.SAMType;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.sam.crypto.api.HashAlgorithm;
import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;
import rs.netset.samapi.sam.interfaces.sap.sign.SignatureActivationData;

/**
 * Base type for signing-service clients. Get instances from build or from a subclass constructor.
 */
public abstract class SSAClient {

    private static final Logger logger = LoggerFactory.getLogger(SSAClient.class);

    /**
     * Only NSTSAM has an implementation, and every other SAMType returns null, so callers must
     * check the result. A null samType throws NullPointerException in the switch.
     */
    public static SSAClient build(SAMType samType, KeyStore keyStore, String keyStorePassword, KeyStore trustStore, String trustStorePassword) {
    	switch (samType) {
    	case NSTSAM:
        	return new NSTSSAClient(keyStore, keyStorePassword, trustStore, trustStorePassword);
    	default:
    		return null;
    	}
    }

	public SSAClient() {
		super();
	}

    /**
     * Cancels SAD Request 
     * 
     * @param adRequest cannot be null
     */
    public abstract void cancelSigning(SADRequest adRequest);

    /**
     * Gets KeyInfo data for the key identified by signer ID 
     * 
     * @param signerId cannot be null
     * @return cannot be null
     */
    public abstract KeyInfo2 getKey2(String signerId);

    /**
     * Gets KeyInfo data for all keys associated to signer ID
     * 
     * @param signerId cannot be null
     * @return cannot be null; can be empty but always not null
     */
    public abstract List<KeyInfo2> getKeys2(String signerId);

    /**
     * Sets user credentials
     * 
     * @param username cannot be null
     * @param password cannot be null
     */
    public abstract void setLoginCredentials(String username, String password);

    /**
     * Signs SAD Request, get back signatures
     * 
     * @param activationData cannot be null
     * @return the signatures; can be empty
     */
    public abstract List<byte[]> sign(SignatureActivationData activationData);

    /**
     * Sends signing data and gets back SAD Request
     * 
     * @param signerId cannot be null
     * @param keyAlias cannot be null
     * @param hashAlgorithm cannot be null
     * @param dataToBeSignedRepresentations cannot be null - always has at least one element
     * @return cannot be null
     */
    public abstract SADRequest submitDTBSRs(String signerId, String keyAlias, HashAlgorithm hashAlgorithm, List<byte[]> dataToBeSignedRepresentations);

}
