/*
 * Calls a remote signing service through two REST endpoints, one for signing and one for signer
 * key metadata. The endpoints are either built by the four-argument constructor from one
 * RESTClientBuilder or injected through the setters. Each method passes the stored password with
 * its arguments to an endpoint and unwraps the reply through RESTClientBuilder, so credentials
 * need to be set before any call. A signing run starts with submitDTBSRs, which returns an
 * SADRequest. It then goes on to sign with the activation data to get the signatures, or to
 * cancelSigning with the same request to abort it.
 */
package rs.netset.samapi.ssa;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.rest.RESTClientBuilder;
import rs.netset.samapi.sam.crypto.api.HashAlgorithm;
import rs.netset.samapi.sam.interfaces.KeyData;
import rs.netset.samapi.sam.interfaces.sap.sign.NSTSADRequest;
import rs.netset.samapi.sam.interfaces.sap.sign.NSTSADRequestParams;
import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;
import rs.netset.samapi.sam.interfaces.sap.sign.SignatureActivationData;
import rs.netset.samapi.sam.web.facade.RESTKeys;
import rs.netset.samapi.sam.web.facade.RESTSign;

public class NSTSSAClient extends SSAClient {

    private static final Logger logger = LoggerFactory.getLogger(NSTSSAClient.class);

    /**
     * Set by setLoginCredentials or setPassword; it is the credential every endpoint call in this
     * class sends.
     */
    private String password;
    private String username;
    private RESTSign signEndpoint;
    private RESTKeys keyEndpoint;

    public NSTSSAClient() {
		super();
	}
    
    @Override
	public void cancelSigning(SADRequest request) {
        // The cast throws ClassCastException for any SADRequest that is not an NSTSADRequest.
        NSTSADRequest nstsAdRequest = (NSTSADRequest) request;
        // The request's transaction ID tells the service which signing to cancel; the reply is
        // unwrapped but not kept.
        RESTClientBuilder.getResponse(signEndpoint.cancelSigning(password, nstsAdRequest.getTransactionID()),"SSA");
    }

    @Override
	public KeyInfo2 getKey2(String signerId) {
        // Reads the single key metadata entry for the signer and copies its alias, algorithm type,
        // signature encoding and state into a KeyInfo2.
        KeyData keyData = RESTClientBuilder.getValueResponse(keyEndpoint.getSignerKeyMetadata(password, signerId),"SSA").getData().getKeyMetadata();
        return new KeyInfo2(keyData.getKeyAlias(), keyData.getAlgorithmType(), keyData.getSignatureEncoding(), keyData.getState());
    }

    public RESTKeys getKeyEndpoint() {
		return keyEndpoint;
	}

    @Override
	public List<KeyInfo2> getKeys2(String signerId) {
        List<KeyData> keysData = RESTClientBuilder.getValueResponse(keyEndpoint.getSignerKeysMetadata(password, signerId),"SSA").getData().getKeysMetadata();
        List<KeyInfo2> keyList = new ArrayList<KeyInfo2>();
        // Builds one KeyInfo2 per metadata entry, in the order the service returned them, so an
        // empty metadata list gives an empty result list.
        for (KeyData keyData : keysData) {
            KeyInfo2 keyInfo = new KeyInfo2(keyData.getKeyAlias(), keyData.getAlgorithmType(), keyData.getSignatureEncoding(), keyData.getState());
            keyList.add(keyInfo);
        }
        return keyList;
    }

    public String getPassword() {
		return password;
	}

    public RESTSign getSignEndpoint() {
		return signEndpoint;
	}

    public String getUsername() {
		return username;
	}

    public void setKeyEndpoint(RESTKeys keyEndpoint) {
		this.keyEndpoint = keyEndpoint;
	}

    @Override
	public void setLoginCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

	public void setPassword(String password) {
		this.password = password;
	}

    public void setSignEndpoint(RESTSign signEndpoint) {
		this.signEndpoint = signEndpoint;
	}

    public void setUsername(String username) {
		this.username = username;
	}

    @Override
	public List<byte[]> sign(SignatureActivationData signatureActivationData) {
        // The signature list from the reply is returned as it is, with no further checks.
        List<byte[]> signaturesList = RESTClientBuilder.getValueResponse(signEndpoint.sign(password, signatureActivationData),"SSA").getData().getSignatures();
        return signaturesList;
    }

    @Override
	public SADRequest submitDTBSRs(String signerId, String keyAlias, HashAlgorithm hashAlgorithm, List<byte[]> dataToBeSignedRepresentations) {
        NSTSADRequestParams params = new NSTSADRequestParams();
        // The signer ID travels as the uuid field of the request parameters, together with the key
        // alias, hash algorithm and the representations to sign.
        params.setUuid(signerId);
        params.setKeyAlias(keyAlias);
        params.setHashAlgorithm(hashAlgorithm);
        params.setDataToBeSigned(dataToBeSignedRepresentations);
        SADRequest nstsadRequest = RESTClientBuilder.getValueResponse(signEndpoint.submitDTBSRs(password, params),"SSA").getData().getSadRequest();
        return nstsadRequest;
    }

	public NSTSSAClient(KeyStore keyStore, String keyStorePassword, KeyStore trustStore, String trustStorePassword) {
		super();
		// Both endpoints come from this one builder, so they share its key store and trust store
		// for the connection.
		RESTClientBuilder clientBuilder = new RESTClientBuilder(keyStore, keyStorePassword, trustStore, trustStorePassword);
		this.signEndpoint = clientBuilder.build(RESTSign.class);
		this.keyEndpoint = clientBuilder.build(RESTKeys.class);
	}

}
