/*
 * Describes the same IAM endpoints as a JAX-RS interface, so proxy-based code can work with typed
 * request objects and a Response instead of raw Strings. The class-level Path iam/rest prefixes
 * every method path. The class-level Consumes and Produces declare JSON for all bodies, which is
 * why no method takes a Content-Type argument, while Authorization is still passed per call as a
 * header parameter. Several bodies are typed as Object, so their JSON shape is fixed only by what
 * the caller passes.
 */
package rs.netset.samapi.pki.sm.web.facade.iam;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Each method-level Path is appended to this one. JAX-RS ignores a leading slash, so /signerKey
 * below resolves to iam/rest/signerKey just as the slash-free paths do.
 */
@Path("iam/rest")
@Consumes({ "application/json" })

@Produces({ "application/json" })
public interface RESTIamEasy {

    @POST
    @Path("configuration/find")
    Response getConfiguration(
	@HeaderParam(value = "Authorization")
	String auth,
	rs.netset.samapi.iam.rest.dto.ConfigurationDTO configuration
    );
    
    // These PathParam values carry no encoded flag, unlike RESTIam's, so encoding userId is left
    // to the JAX-RS runtime.
    @POST
    @Path("users/{userId}/credentials")
    Response credentialTransactionRequest(
	@HeaderParam(value = "Authorization")
	String auth,
	@PathParam(value = "userId")
	String userId,
	rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionRequest credentialTransactionRequest
    );
    
    @POST
    @Path("users/{userId}/key/activate")
    Response activateKey(
	@HeaderParam(value = "Authorization")
	String auth,
	@PathParam(value = "userId")
	String userId,
	Object keyActivationRequest
    );
    
    @POST
    @Path("users/{userId}/signer/keys")
    Response getSignerKeys(
	@HeaderParam(value = "Authorization")
	String auth,
	@PathParam(value = "userId")
	String userId,
	Object request
    );

    // Repeats the class-level JSON Produces. It is the only method here without a body parameter,
    // so the user and key alias come from the path alone.
    @GET
    @Path("users/{userId}/certificates/{keyAlias}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getCertificateByKeyAlias(
            @HeaderParam("Authorization")
            String auth,

            @PathParam("userId")
            String userId,

            @PathParam("keyAlias")
            String keyAlias
    );

    @POST
    @Path("users/{userId}/certificate")
    Response createEEAndCertificate(
	@HeaderParam(value = "Authorization")
	String auth,
	@PathParam(value = "userId")
	String userId,
	rs.netset.samapi.iam.rest.dto.EECertificateReqDataDTO eECertificateReqDataDTO
    );
    
    // Takes CertificateActivationData as the JSON body for certificate registration.
    @POST
    @Path("users/{userId}/certificate/register")
    Response registerAuthCertificate(
	@HeaderParam(value = "Authorization")
	String auth,
	@PathParam(value = "userId")
	String userId,
	rs.netset.samapi.sam.interfaces.CertificateActivationData cad
    );

    // The only method here with two path parameters. The Object body is serialized as JSON by
    // whatever provider the runtime has.
    @POST
    @Path("users/{userId}/identities/{digitalIdentityId}")
    Response createToken(
	@HeaderParam(value = "Authorization")
	String auth,
	@PathParam(value = "userId")
	String userId,
	@PathParam(value = "digitalIdentityId")
	String digitalIdentityId,
	Object body
    );
    
    @POST
    @Path("users/{userId}/credentials/unblock")
    Response unblockKeyPassword(
	@HeaderParam(value = "Authorization")
	String auth,
	@PathParam(value = "userId")
	String userId,
	Object body
    );
    
    @POST
    @Path("users/{userId}/signer/key2")
    Response getSignerKeyMetadata(
	@HeaderParam(value = "Authorization")
	String auth,
	@PathParam(value = "userId")
	String userId,
	Object keyData
    );
    
    @POST
    @Path("users/{userId}/signer/keys2")
    Response getSignerKeysMetadata(
	@HeaderParam(value = "Authorization")
	String auth,
	@PathParam(value = "userId")
	String userId,
	Object request
    );
    
    @POST
    @Path("users/{userId}/csradreq/renew")
    Response renewCsrADReq(
	@HeaderParam(value = "Authorization")
	String auth,
	@PathParam(value = "userId")
	String userId,
	Object renewCsrADRequestReqDTO
    );

    // The only PUT here, mirroring RESTIam.getSignerKey. Object keyData is sent as the JSON body
    // as given.
    @PUT
    @Path("/signerKey")
    Response getSignerKey(
	@HeaderParam(value = "Authorization")
	String auth,
	Object keyData
    );

}
