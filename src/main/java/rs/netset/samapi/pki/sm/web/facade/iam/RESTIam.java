/*
 * Declares a Retrofit client for the IAM REST service. Each method maps to one HTTP call under
 * iam/rest and returns a Call, which the caller must execute or enqueue before any request is
 * sent. Every method takes the Content-Type and Authorization header values as arguments, so the
 * caller supplies them per request rather than through shared client state. Request bodies are
 * plain Strings and responses come back as String, so turning DTOs into text and parsing replies
 * is left to the code using this interface. Path parameters are declared encoded, so userId,
 * keyAlias and digitalIdentityId go into the URL exactly as given.
 */
package rs.netset.samapi.pki.sm.web.facade.iam;

import retrofit2.Call;

/**
 * Every user-scoped method puts the userId path segment directly after users/, so one userId
 * selects the subject for credential, key, certificate and identity operations alike.
 */
public interface RESTIam {

    /**
     * Configuration lookup is the only call with neither a path parameter nor a users/ prefix, so
     * the search criteria travel entirely in the String body.
     */
    @retrofit2.http.POST("iam/rest/configuration/find")
    Call<String> getConfiguration(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Body String configurationDTO
    );
    
    /**
     * Because encoded is true, Retrofit does not percent-encode userId. A value such as a/b would
     * therefore add a path segment, giving users/a/b/credentials, so callers must encode such ids
     * themselves.
     */
    @retrofit2.http.POST("iam/rest/users/{userId}/credentials")
    Call<String> credentialTransactionRequest(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Path(value = "userId", encoded = true) String userId,
        @retrofit2.http.Body String credentialTransactionRequest
    );
    
    /**
     * Shares its body parameter name with getSignerKeys, but the two calls go to different paths:
     * key/activate and signer/keys.
     */
    @retrofit2.http.POST("iam/rest/users/{userId}/key/activate")
    Call<String> activateKey(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Path(value = "userId", encoded = true) String userId,
        @retrofit2.http.Body String encodedAuthApprovalTransactionRequest
    );
    
    @retrofit2.http.POST("iam/rest/users/{userId}/signer/keys")
    Call<String> getSignerKeys(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Path(value = "userId", encoded = true) String userId,
        @retrofit2.http.Body String encodedAuthApprovalTransactionRequest
    );

    /**
     * The only GET here. It takes no body, so the user and the certificate are chosen purely by
     * the two encoded path segments.
     */
    @retrofit2.http.GET("iam/rest/users/{userId}/certificates/{keyAlias}")
    Call<String> getCertificateByKeyAlias(@retrofit2.http.Header("Content-Type") String contentType,
                                          @retrofit2.http.Header("Authorization") String auth,
                                          @retrofit2.http.Path(value = "userId", encoded = true) String userId,
                                          @retrofit2.http.Path(value = "keyAlias", encoded = true) String keyAlias);

    /**
     * createEEAndCertificate, registerAuthCertificate and createToken all name their body
     * eECertificateReqDataDTO. Which operation the server runs is decided by the path, not by that
     * parameter name.
     */
    @retrofit2.http.POST("iam/rest/users/{userId}/certificate")
    Call<String> createEEAndCertificate(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Path(value = "userId", encoded = true) String userId,
        @retrofit2.http.Body String eECertificateReqDataDTO    
    );
    
    @retrofit2.http.POST("iam/rest/users/{userId}/certificate/register")
    Call<String> registerAuthCertificate(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Path(value = "userId", encoded = true) String userId,
        @retrofit2.http.Body String eECertificateReqDataDTO    
    );

    /**
     * Has two encoded path parameters: digitalIdentityId follows the identities segment and is
     * inserted verbatim, like userId.
     */
    @retrofit2.http.POST("iam/rest/users/{userId}/identities/{digitalIdentityId}")
    Call<String> createToken(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Path(value = "userId", encoded = true) String userId,
        @retrofit2.http.Path(value = "digitalIdentityId", encoded = true) String digitalIdentityId,
        @retrofit2.http.Body String eECertificateReqDataDTO    
    );
    
    @retrofit2.http.POST("iam/rest/users/{userId}/credentials/unblock")
    Call<String> unblockKeyPassword(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Path(value = "userId", encoded = true) String userId,
        @retrofit2.http.Body String unblockPasswordData
    );
    
    /**
     * The singular key2 and plural keys2 paths differ by one letter. Keep them paired with
     * getSignerKeyMetadata and getSignerKeysMetadata respectively when editing.
     */
    @retrofit2.http.POST("iam/rest/users/{userId}/signer/key2")
    Call<String> getSignerKeyMetadata(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Path(value = "userId", encoded = true) String userId,
        @retrofit2.http.Body String keyData
    );
    
    @retrofit2.http.POST("iam/rest/users/{userId}/signer/keys2")
    Call<String> getSignerKeysMetadata(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Path(value = "userId", encoded = true) String userId,
        @retrofit2.http.Body String keyData
    );
    
    /**
     * Posts a String body describing the renewal to csradreq/renew under the given user.
     */
    @retrofit2.http.POST("iam/rest/users/{userId}/csradreq/renew")
    Call<String> renewCsrADReq(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Path(value = "userId", encoded = true) String userId,
        @retrofit2.http.Body String renewCsrADRequestReqDTO
    );

    
    /**
     * No userId is in the path, so the key is identified by the body alone.
     */
    @retrofit2.http.PUT("iam/rest/signerKey")
    Call<String> getSignerKey(
        @retrofit2.http.Header("Content-Type") String contentType,
        @retrofit2.http.Header("Authorization") String auth,
        @retrofit2.http.Body String keyData
    );

}
