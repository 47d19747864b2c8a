package rs.netset.samapi.sam.web.facade;

import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import rs.netset.samapi.sam.interfaces.NSTKeyRequest;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionRequest;
import rs.netset.samapi.sam.interfaces.credentials.NSTChangePUKData;
import rs.netset.samapi.sam.interfaces.credentials.NSTChangePasswordData;
import rs.netset.samapi.sam.interfaces.credentials.NSTUnblockPasswordData;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrAD;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrData;
import rs.netset.samapi.sam.interfaces.sap.keygen.GetCsrData;
import rs.netset.samapi.sam.interfaces.sap.keygen.KeyActivationData;
import rs.netset.samapi.sam.interfaces.sap.keygen.KeyDeactivationData;
import rs.netset.samapi.sam.interfaces.sap.keygen.RenewCsrADReq;
import rs.netset.samapi.sam.interfaces.sap.keygen.TriggerKeyData;

/**
 * Specifies RESTful API to access signers keys
 *
 */
@Path("/keys")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface RESTKeys {

    /**
     * Change key password
     *
     * @param nstChangePasswordData - password data
     * @return <code>Response</code>
     */
    @PUT
    @Path("/credential/change/password")
    Response changeKeyPassword(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull NSTChangePasswordData nstChangePasswordData);

    /**
     * Change key PUK
     *
     * @param nstChangePasswordData - PUK data
     * @return <code>Response</code>
     */
    @PUT
    @Path("/credential/change/puk")
    Response changeKeyPUK(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull NSTChangePUKData nstChangePasswordData);

    /**
     * Request credential transaction
     *
     * @param credentialTransactionRequest - transaction data
     * @return <code>Response</code>
     */
    @PUT
    @Path("/credential/transaction/request")
    Response credentialTransactionRequest(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull CredentialTransactionRequest credentialTransactionRequest);

    /**
     * Unblock key password
     *
     * @param nstUnblockPasswordData - password data
     * @return <code>Response</code>
     */
    @PUT
    @Path("/credential/unblock/password")
    Response unblockKeyPassword(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull NSTUnblockPasswordData nstUnblockPasswordData);

    /**
     * Delete key with the given alias
     *
     * @param alias - key alias
     * @return <code>Response</code>
     */
    @DELETE
    @Path("{alias}")
    Response deleteKey(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @PathParam("alias") String alias);

    /**
     * Generate signing key with the given request
     *
     * @param csrData - Certificate signing request data
     * @return <code>Response</code>
     */
    @POST
    @Path("/generate")
    Response generateSigningKey(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull CsrData csrData);

    /**
     * Get Certificate Signing request for the signing key with the given alias
     *
     * @param getCsrData - alias
     * @return <code>Response</code>
     */
    @GET
    @Path("/csr")
    Response getCSR(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull GetCsrData getCsrData);

    /**
     * Get Signer Keys for the signer with the given Signer UUID
     *
     * @param signerUUID - UUID of the Signer
     * @return <code>Response</code>
     */
    @GET
    @Path("/signer/{signerUUID}")
    Response getSignerKeys(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @PathParam("signerUUID") String signerUUID);

    /**
     * Get Signer Keys Metadata for the signer with the given Signer UUID
     *
     * @param signerUUID - UUID of the Signer
     * @return <code>Response</code>
     */
    @GET
    @Path("/signer/{signerUUID}/metadata")
    Response getSignerKeysMetadata(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @PathParam("signerUUID") String signerUUID);

    /**
     * Get Signer Keys Metadata
     *
     * @param nstKeyRequest - key request
     * @return <code>Response</code>
     */
    @PUT
    @Path("/signer/metadata")
    Response getSignerKeysMetadata(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull NSTKeyRequest nstKeyRequest);

    /**
     * Get Signer Keys
     *
     * @param nstKeyRequest - key request
     * @return <code>Response</code>
     */
    @PUT
    @Path("/signer")
    Response getSignerKeys(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull NSTKeyRequest nstKeyRequest);

    /**
     * Get Signer Key
     *
     * @param nstKeyRequest - key request
     * @return <code>Response</code>
     */
    @PUT
    @Path("/signer/key")
    Response getSignerKey(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull NSTKeyRequest nstKeyRequest);

    /**
     * Get Signer Key Metadata
     *
     * @param alias - key alias
     * @return <code>Response</code>
     */
    @PUT
    @Path("/signer/key/metadata")
    Response getSignerKeyMetadata(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull String alias);

    /**
     * Renew CSR AD Request
     *
     * @param csrData - CSR AD renewal request
     * @return <code>Response</code>
     */
    @POST
    @Path("/csradreq/renew")
    Response renewCsrADReq(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull RenewCsrADReq csrData);

    /**
     * Sign Certificate Signing Request
     *
     * @param csrData - CSR and its activation data
     * @return <code>Response</code>
     */
    @POST
    @Path("/signcsr")
    Response signCSR(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull CsrAD csrData);

    /**
     * Signer Deactivate Key
     *
     * @param deactivationData - key deactivation data
     * @return <code>Response</code>
     */
    @PUT
    @Path("deactivate")
    Response signerDeactivateKey(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull KeyDeactivationData deactivationData);

    /**
     * Activate Key
     *
     * @param activationData - key activation data
     * @return <code>Response</code>
     */
    @PUT
    @Path("activate")
    Response activateKey(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull KeyActivationData activationData);

    /**
     * Trigger Key
     *
     * @param activationData - trigger key data
     * @return <code>Response</code>
     */
    @PUT
    @Path("trigger")
    Response triggerKey(@HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull TriggerKeyData activationData);
}
