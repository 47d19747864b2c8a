package rs.netset.samapi.ra;

import java.security.KeyStore;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.SAMType;
import rs.netset.samapi.callback.AuthTokenProvider;
import rs.netset.samapi.data.AuthorizationProfile;
import rs.netset.samapi.data.KeyInfo;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.data.KeyProfile;
import rs.netset.samapi.data.Signer;
import rs.netset.samapi.sam.interfaces.CertificateActivationData;
import rs.netset.samapi.sam.interfaces.KeyRequest;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionData;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionRequest;
import rs.netset.samapi.sam.interfaces.credentials.UnblockPasswordData;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrAD;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.keygen.KeyActivationData;
import rs.netset.samapi.sam.interfaces.sap.keygen.RenewCsrADReq;

/**
 * Base for RA clients. build selects the concrete subclass for a SAMType, and subclasses decide
 * how stored credentials are used for requests.
 */
public abstract class RAClient {
    
    private static final Logger logger = LoggerFactory.getLogger(RAClient.class);
    
    /**
     * Dispatches on the enum ordinal, not the constant itself. Reordering or inserting SAMType
     * constants therefore changes which client is built. Only ordinal NST_ORDINAL (0) is handled.
     */
    public static RAClient build(SAMType samType, KeyStore keyStore, String keyStorePassword, KeyStore trustStore, String trustStorePassword) {
        switch (samType.ordinal()) {
            // Passes the stores and their passwords straight to NSTRAClient, which builds all of
            // its endpoints immediately.
            case NSTRAClient.NST_ORDINAL: return new NSTRAClient(keyStore, keyStorePassword, trustStore, trustStorePassword);
            // Any other SAM type yields null rather than an exception, so callers must check the
            // result before use.
            default: return null;
        }
    }
    
    //#region REST calls authentication methods
    
    /**
     * Save login credentials for future requests.
     * 
     * @param username REST username
     * @param password REST password
     * @param authTokenProvider provider of tokens for REST API authentication
     */
    public abstract void setLoginCredentials(String username, String password, final AuthTokenProvider authTokenProvider);
    
    /**
     * Returns boolean value specifying if username/password credentials are required to this
     * RAClient
     * @return true if RAClient is requires credentials, false if it doesnt
     */
    public abstract boolean areLoginCredentialsRequired();
    
    //#endregion
    
    /**
     * Activates key.
     * 
     * @param keyActivationData {@link KeyActivationData} 
     */
    public abstract void activateKey(KeyActivationData keyActivationData);
    
    /**
     * Create signer based on provided {@link Signer}.
     * @param signer  {@link Signer}
     * @return {@link Signer}
     */
    public abstract Signer createSigner(Signer signer);
    
    /**
     * Deletes key identified by processUUID.
     * 
     * @param processUUID key identifier
     */
    public abstract void deleteKey(String processUUID);
    
    /**
     * Deletes provided signer
     * @param signer  signer to delete
     */
    public abstract void deleteSigner(Signer signer);
    
    /**
     * Generates key pair
     * 
     * @param processUUID process identifier
     * @param keyProfileUUID UUID of key profile
     * @return {@link CsrADReq}
     */
    public abstract CsrADReq generateSigningKey(String processUUID, String keyProfileUUID);
    
    /**
     * Returns one authorization profile identified with authorizationProfileUUID
     * 
     * @param authorizationProfileUUID UUID of any authorizationProfile
     * @return {@link AuthorizationProfile}
     */
    public abstract AuthorizationProfile getAuthorizationProfile(String authorizationProfileUUID);
    
    /**
     * Returns list of authorization profiles
     * 
     * @return list of {@link AuthorizationProfile}
     */
    public abstract List<AuthorizationProfile> getAuthorizationProfiles();
    
    /**
     * Retrieves a {@link KeyInfo} specified with {@link KeyRequest}
     * 
     * @param request {@link KeyRequest} specifying requested key
     * @return {@link KeyInfo} containing key information, null if key doesnt exist
     */
    public abstract KeyInfo getKey(KeyRequest request);
    
    /**
     * Retrieves a {@link KeyInfo2} for key specified with processUUID.
     * 
     * @param processUUID unique key ID
     * @return {@link KeyInfo2} containing key information
     */
    public abstract KeyInfo2 getKey2(String processUUID);
    
    /**
     * Retrieves a {@link KeyInfo2} for key specified with {@link KeyRequest}.
     * 
     * @param request {@link KeyRequest} specifying requested key
     * @return {@link KeyInfo2} containing key information, null if key doesnt exist
     */
    public abstract KeyInfo2 getKey2(KeyRequest request);
    
    /**
     * Retrieves list of key aliases of {@link KeyInfo} for signer whos email is specified with
     * email parameter. Returns empty list if user doesnt have any keys.
     * 
     * @param email {@link String} email of signer owner fo keys
     * @return {@link List} of {@link KeyInfo} of keys for specified user.
     */
    public abstract List<KeyInfo> getKeys(String email);
    
    /**
     * Retrieves list of key aliases of {@link KeyInfo} for signer specified by {@link KeyRequest}. 
     * Returns empty list if user doesnt have any keys.
     * 
     * @param request {@link KeyRequest} specifying requested key
     * @return {@link List} of {@link KeyInfo} of keys for specified user.
     */
    public abstract List<KeyInfo> getKeys(KeyRequest request);
    
    /**
     * Retrieves list of {@link KeyInfo2} objects for signer identified with processUUID. 
     * Returns empty list if user doesnt have any keys.
     * 
     * @param processUUID signer identifier
     * @return {@link List} of {@link KeyInfo2} of keys for specified user.
     */
    public abstract List<KeyInfo2> getKeys2(String processUUID);
    
    /**
     * Retrieves list of {@link KeyInfo2} objects for signer specified by {@link KeyRequest}. 
     * Returns empty list if user doesnt have any keys.
     * 
     * @param request {@link KeyRequest} specifying requested key
     * @return {@link List} of {@link KeyInfo2} of keys for specified user.
     */
    public abstract List<KeyInfo2> getKeys2(KeyRequest request);
    
    /**
     * Returns key profile identified by keyProfileUUID
     * 
     * @param keyProfileUUID UUID of key profile
     * @return {@link KeyProfile}
     */
    public abstract KeyProfile getKeyProfile(String keyProfileUUID);
    
    /**
     * Returns list of {@link KeyProfile} objects
     * 
     * @return {@link List} of {@link KeyProfile}
     */
    public abstract List<KeyProfile> getKeyProfiles();
    
    /**
     * Gets signer based on provided username
     * @param username  request specified with username
     * @return {@link Signer} for provided username
     */
    public abstract Signer getSigner(String username);
    
    /**
     * Gets signers
     * @return  {@link List} of {@link Signer}
     */
    public abstract List<Signer> getSigners();
    
    /**
     * Register signers new authentication certificate 
     * 
     * @param certificateActivationData certificate registration data
     */
    public abstract void registerAuthCertificate(CertificateActivationData certificateActivationData);
    
    /**
     * Renews CsrADRequest for active key in accordance with provided {@link RenewCsrADReq} parameters.
     * @param renewCsrADReqReq {@link RenewCsrADReq} 
     * @return {@link CsrADReq} CsrADRequest object, or null if it couldnt be created for key in accordance
     * to {@link RenewCsrADReq} parameters. 
     */
    public abstract CsrADReq renewCsrADRequest(RenewCsrADReq renewCsrADReqReq);
    
    /**
     * Requests for credential transaction initiation
     * @param credentialTransaction {@link CredentialTransactionRequest}
     * @return {@link CredentialTransactionData}
     */
    public abstract CredentialTransactionData requestCredentialTransaction(CredentialTransactionRequest credentialTransaction);
    
    /**
     * Signs CSR request
     * @param csrAD {@link CsrAD} csr data
     * @return signed CSR request
     */
    public abstract byte[] signCSR(CsrAD csrAD);
    
    /**
     * Unblocks key password.
     * 
     * @param unblockPasswordData {@link UnblockPasswordData} request data
     */
    public abstract void unblockKeyPassword(UnblockPasswordData unblockPasswordData);
}
