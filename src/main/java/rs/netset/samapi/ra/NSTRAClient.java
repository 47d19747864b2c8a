/*
 * Implements RAClient by forwarding each operation to one of four REST endpoint proxies (keys,
 * authorization profiles, key profiles and signers), all built from the same key store and trust
 * store. Every REST call passes the stored password as its first argument and wraps the returned
 * call in RESTClientBuilder.getResponse or getValueResponse. Where a value is expected, the typed
 * payload is unwrapped from getData() and converted into the library's own classes, such as
 * KeyInfo, KeyInfo2, Signer and KeyProfile. The endpoints and the password are shared state: they
 * must be set, through the four-argument constructor or the setters and setLoginCredentials,
 * before any REST-backed method runs. Methods taking a KeyRequest or UnblockPasswordData cast it
 * to the NST-specific subclass.
 */
package rs.netset.samapi.ra;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.callback.AuthTokenProvider;
import rs.netset.samapi.data.AuthorizationProfile;
import rs.netset.samapi.data.KeyInfo;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.data.KeyProfile;
import rs.netset.samapi.data.Signer;
import rs.netset.samapi.rest.RESTClientBuilder;
import rs.netset.samapi.rest.ResponseWithReturnValue;
import rs.netset.samapi.sam.interfaces.AuthorizationProfileData;
import rs.netset.samapi.sam.interfaces.CertificateActivationData;
import rs.netset.samapi.sam.interfaces.KeyData;
import rs.netset.samapi.sam.interfaces.KeyProfileData;
import rs.netset.samapi.sam.interfaces.KeyRequest;
import rs.netset.samapi.sam.interfaces.NSTKeyRequest;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionData;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionRequest;
import rs.netset.samapi.sam.interfaces.credentials.NSTUnblockPasswordData;
import rs.netset.samapi.sam.interfaces.credentials.UnblockPasswordData;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrAD;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.keygen.KeyActivationData;
import rs.netset.samapi.sam.interfaces.sap.keygen.NSTCsrData;
import rs.netset.samapi.sam.interfaces.sap.keygen.RenewCsrADReq;
import rs.netset.samapi.sam.web.facade.RESTAuthProfiles;
import rs.netset.samapi.sam.web.facade.RESTKeyProfiles;
import rs.netset.samapi.sam.web.facade.RESTKeys;
import rs.netset.samapi.sam.web.facade.RESTSigner;

/**
 * Created by RAClient.build when the SAM type's ordinal equals NST_ORDINAL.
 * areLoginCredentialsRequired reports false, even though the password stored by
 * setLoginCredentials is sent with every request.
 */
public class NSTRAClient extends RAClient {
    
    private static final Logger logger = LoggerFactory.getLogger(NSTRAClient.class);
    
    /**
     * Matched against SAMType.ordinal() in RAClient.build, so it must equal the ordinal of the SAM
     * type this client serves. Reordering that enum would send build to another case or to its
     * null default.
     */
    public static final int NST_ORDINAL = 0;
    
    private RESTKeys keyEndpoint;
    
    private RESTAuthProfiles authProfilesEndpoint;
    
    private RESTKeyProfiles keyProfileEndpoint;
    
    private RESTSigner signerEndpoint;
    
    /**
     * Stored by setLoginCredentials and setUsername, but not sent by any call in this class; only
     * password reaches the endpoints.
     */
    private String username;
    
    private String password;

    /**
     * Leaves all four endpoints null. The setters must supply them before any REST-backed method
     * is called, or that method fails with a NullPointerException.
     */
    public NSTRAClient() {
    }
    
    public NSTRAClient(KeyStore keyStore, String keyStorePassword, KeyStore trustStore, String trustStorePassword) {
	// One builder produces all four proxies, so they share the same key and trust stores and
	// passwords.
	RESTClientBuilder builder = new RESTClientBuilder(keyStore, keyStorePassword, trustStore, trustStorePassword);
	
	setKeyEndpoint(builder.build(RESTKeys.class));
	setAuthProfilesEndpoint(builder.build(RESTAuthProfiles.class));
	setSignerEndpoint(builder.build(RESTSigner.class));
	setKeyProfileEndpoint(builder.build(RESTKeyProfiles.class));
    }

    public RESTSigner getSignerEndpoint() {
        return signerEndpoint;
    }

    public void setSignerEndpoint(RESTSigner signerEndpoint) {
        this.signerEndpoint = signerEndpoint;
    }
    
    public RESTKeys getKeyEndpoint() {
        return keyEndpoint;
    }

    public void setKeyEndpoint(RESTKeys keyEndpoint) {
        this.keyEndpoint = keyEndpoint;
    }
    
    public RESTKeyProfiles getKeyProfileEndpoint() {
        return keyProfileEndpoint;
    }

    public void setKeyProfileEndpoint(RESTKeyProfiles keyProfileEndpoint) {
        this.keyProfileEndpoint = keyProfileEndpoint;
    }
    
    public RESTAuthProfiles getAuthProfilesEndpoint() {
        return authProfilesEndpoint;
    }
    
    public void setAuthProfilesEndpoint(RESTAuthProfiles authProfilesEndpoint) {
        this.authProfilesEndpoint = authProfilesEndpoint;
    }
    
    @Override
    public void setLoginCredentials(String username, String password, AuthTokenProvider authTokenProvider) {
        // The authTokenProvider argument is ignored; only the username and password are kept.
        this.username = username;
        this.password = password;
    }
    
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean areLoginCredentialsRequired() {
        return false;
    }

    @Override
    public void activateKey(KeyActivationData keyActivationData) {
        // Uses getResponse rather than getValueResponse because no payload is read back from the
        // activation.
        RESTClientBuilder.getResponse(keyEndpoint.activateKey(password, keyActivationData), "RA");
    }

    @Override
    public Signer createSigner(Signer signer) {
	
	// The reply's value is not read. The method returns the very Signer it was given, so any
	// fields the server assigns are not reflected in the result.
	RESTClientBuilder.getValueResponse(signerEndpoint.addSigner(password, signer.toSignerData()), "RA");
	return signer;
    }

    @Override
    public void deleteKey(String processUUID) {
       RESTClientBuilder.getValueResponse(keyEndpoint.deleteKey(password, processUUID),"RA");
    }

    @Override
    public void deleteSigner(Signer signer) {
        // Only the signer's username is sent to identify which signer to delete.
        RESTClientBuilder.getValueResponse(signerEndpoint.deleteSigner(password, signer.getUsername()), "RA");
    }

    @Override
    public CsrADReq generateSigningKey(String processUUID, String keyProfileUUID) {
       // The process UUID becomes the request's uuid, and the key profile UUID selects the profile
       // for the new key. The CsrADReq is then taken from the response data.
       NSTCsrData csrData = new NSTCsrData();
       csrData.setKeyProfileUUID(keyProfileUUID);
       csrData.setUuid(processUUID);
       
        return RESTClientBuilder.getValueResponse(
                keyEndpoint.generateSigningKey(password, csrData), "RA").getData().getCsrADReq();
    }

    @Override
    public AuthorizationProfile getAuthorizationProfile(String authorizationProfileUUID) {
        AuthorizationProfileData authProfile = RESTClientBuilder.getValueResponse(authProfilesEndpoint.getAuthorizationProfile(password, authorizationProfileUUID), "RA").getData().getAuthProfile();
        return new AuthorizationProfile(authProfile);
    }

    @Override
    public List<AuthorizationProfile> getAuthorizationProfiles() {
        List<AuthorizationProfileData> authProfiles = RESTClientBuilder.getValueResponse(authProfilesEndpoint.getAuthorizationProfiles(password), "RA").getData().getAuthProfiles();
        
        // Converted one by one in response order, so an empty response list yields an empty result
        // list.
        List<AuthorizationProfile> authProfileList = new ArrayList<>();
        
        for(AuthorizationProfileData data: authProfiles) {
            authProfileList.add(new AuthorizationProfile(data));
        }
        
        return authProfileList;
    }

    @Override
    public KeyInfo getKey(KeyRequest request) {
        // Throws ClassCastException unless the request is an NSTKeyRequest.
        NSTKeyRequest nstKeyRequest = (NSTKeyRequest) request;
        KeyData keyData = RESTClientBuilder.getValueResponse(keyEndpoint.getSignerKey(password, nstKeyRequest), "RA").getData().getKey();
        
        // A missing key in the response yields null rather than an exception, and only the alias
        // is copied into KeyInfo.
        return keyData != null ? new KeyInfo(keyData.getKeyAlias()) : null;
    }

    @Override
    public KeyInfo2 getKey2(String keyAlias) {
        // Here the parameter is a key alias sent to the signer key metadata endpoint. The
        // KeyRequest overload uses getSignerKey instead but copies the same four fields.
        KeyData keyData = RESTClientBuilder.getValueResponse(
                keyEndpoint.getSignerKeyMetadata(password, keyAlias), "RA").getData().getKeyMetadata();
        
        return new KeyInfo2(keyData.getKeyAlias(), keyData.getAlgorithmType(), keyData.getSignatureEncoding(), 
                keyData.getState());
    }

    @Override
    public KeyInfo2 getKey2(KeyRequest request) {
        NSTKeyRequest nstKeyRequest = (NSTKeyRequest) request;
        // Same lookup as getKey, but copies alias, algorithm type, signature encoding and state
        // into KeyInfo2. It also returns null when the response has no key.
        KeyData keyData = RESTClientBuilder.getValueResponse(keyEndpoint.getSignerKey(password, nstKeyRequest), "RA").getData().getKey();
        
        return keyData != null ? new KeyInfo2(keyData.getKeyAlias(), keyData.getAlgorithmType(), keyData.getSignatureEncoding(), 
                keyData.getState()) : null;
    }

    @Override
    public List<KeyInfo> getKeys(String username) {
        // The username parameter shadows the field of the same name, so this queries keys for the
        // given signer, not for the stored username field.
        List<String> keys = RESTClientBuilder.getValueResponse(keyEndpoint.getSignerKeys(password, username), "RA").getData().getKeyAliases();
        
        List<KeyInfo> result = new ArrayList<>();
        
        for(String key: keys) {
            result.add(new KeyInfo(key));
        }
        
        return result;
    }

    @Override
    public List<KeyInfo> getKeys(KeyRequest request) {  
        NSTKeyRequest nstKeyRequest = (NSTKeyRequest) request;

        // Sends the whole NSTKeyRequest instead of a username. The server returns only aliases,
        // and each is wrapped as a KeyInfo.
        List<String> keys = RESTClientBuilder.getValueResponse(keyEndpoint.getSignerKeys(password, nstKeyRequest), "RA").getData().getKeyAliases();
        
        List<KeyInfo> result = new ArrayList<>();
        
        for(String key: keys) {
            result.add(new KeyInfo(key));
        }
        
        return result;
    }

    @Override
    public List<KeyInfo2> getKeys2(String username) {
        // Again the parameter shadows the username field. The metadata endpoint returns full
        // KeyData, from which four fields are copied for each key in response order.
        List<KeyData> keys = RESTClientBuilder.getValueResponse(keyEndpoint.getSignerKeysMetadata(password, username), "RA").getData().getKeysMetadata();
        List<KeyInfo2> keyList = new ArrayList<>();
        
        for(KeyData data: keys) {
            keyList.add(new KeyInfo2(data.getKeyAlias(), data.getAlgorithmType(), data.getSignatureEncoding(), 
                    data.getState()));
        }
        
        return keyList;
    }

    @Override
    public List<KeyInfo2> getKeys2(KeyRequest request) {
        NSTKeyRequest nstKeyRequest = (NSTKeyRequest) request;
        
        // Same conversion as getKeys2(String), with the NSTKeyRequest body selecting the signer.
        List<KeyData> keys = RESTClientBuilder.getValueResponse(keyEndpoint.getSignerKeysMetadata(password, nstKeyRequest), "RA").getData().getKeysMetadata();
        List<KeyInfo2> keyList = new ArrayList<>();
        
        for(KeyData data: keys) {
            keyList.add(new KeyInfo2(data.getKeyAlias(), data.getAlgorithmType(), data.getSignatureEncoding(), 
                    data.getState()));
        }
        
        return keyList;
    }

    @Override
    public KeyProfile getKeyProfile(String keyProfileUUID) {
        KeyProfileData keyProfileData = RESTClientBuilder.getValueResponse(keyProfileEndpoint.getKeyProfile(password, keyProfileUUID), "RA").getData().getKeyProfile();
        
        return new KeyProfile(keyProfileData);
    }

    @Override
    public List<KeyProfile> getKeyProfiles() {
        // Each KeyProfileData becomes a KeyProfile in response order, so an empty list gives an
        // empty result.
        List<KeyProfileData> keyProfileData = RESTClientBuilder.getValueResponse(keyProfileEndpoint.getKeyProfiles(password), "RA").getData().getKeyProfiles();
        List<KeyProfile> keyProfiles = new ArrayList<>();
        
        for(KeyProfileData data: keyProfileData) {
            keyProfiles.add(new KeyProfile(data));
        }
        
        return keyProfiles;
    }

    @Override
    public Signer getSigner(String username) {
        // The username parameter shadows the field and names the signer to fetch. The signer data
        // in the response is wrapped in a new Signer.
        ResponseWithReturnValue data = RESTClientBuilder.getValueResponse(
                signerEndpoint.getSigner(password, username), "RA");
        return new Signer(data.getData().getSigner());
    }

    @Override
    public List<Signer> getSigners() {     
        // Maps each returned signer data object through the Signer constructor into a new list,
        // keeping response order.
        return RESTClientBuilder.getValueResponse(signerEndpoint.getSigners(password), "RA")
                .getData().getSigners()
                .stream().map(Signer::new).collect(Collectors.toList());
    }

    @Override
    public void registerAuthCertificate(CertificateActivationData certificateActivationData) {
        // Goes through the signer endpoint rather than the key endpoint, and passes SSA as the
        // second argument where the other calls pass RA. No value is read back.
        RESTClientBuilder.getResponse(signerEndpoint.registerAuthCertificate(password, certificateActivationData), "SSA");    
    }

    @Override
    public CsrADReq renewCsrADRequest(RenewCsrADReq renewCsrADReqReq) {
        return RESTClientBuilder.getValueResponse(keyEndpoint.renewCsrADReq(password, renewCsrADReqReq), "RA").getData().getNewCsrADReq();
    }

    @Override
    public CredentialTransactionData requestCredentialTransaction(CredentialTransactionRequest credentialTransaction) {
        // Sends the request through the key endpoint and returns only the
        // CredentialTransactionData part of the response.
        return RESTClientBuilder.getValueResponse(keyEndpoint.credentialTransactionRequest(
                password, credentialTransaction), "RA").getData().getCredentialTransactionData();
    }

    @Override
    public byte[] signCSR(CsrAD csrAd) {
        // The returned bytes are the csr field of the response data.
        return RESTClientBuilder.getValueResponse(keyEndpoint.signCSR(password, csrAd), "RA").getData().getCsr();
    }

    @Override
    public void unblockKeyPassword(UnblockPasswordData unblockPasswordData) {
        // Throws ClassCastException unless given an NSTUnblockPasswordData, which is the type the
        // key endpoint receives.
        NSTUnblockPasswordData nstUnblockPasswordData = (NSTUnblockPasswordData) unblockPasswordData;
        RESTClientBuilder.getResponse(keyEndpoint.unblockKeyPassword(password, nstUnblockPasswordData), "RA");
    }
}
