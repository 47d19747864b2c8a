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

import rs.netset.samapi.sam.interfaces.CertificateActivationData;
import rs.netset.samapi.sam.interfaces.SignerData;
import rs.netset.samapi.sam.interfaces.SignerDataEdit;

/**
 * Specifies RESTful API to access signers
 *
 */
@Path("/signers")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface RESTSigner {

    /**
     * Register signer
     *
     * @param signerData - signer data
     * @return <code>Response</code>
     */
    @POST
    Response addSigner(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull SignerData signerData);

    /**
     * Delete signer with given id
     *
     * @param id - signer id
     * @return <code>Response</code>
     */
    @DELETE
    @Path("{uuid}")
    Response deleteSigner(@HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @PathParam("uuid") String id);

    /**
     * Edit signer
     *
     * @param id             - signer id
     * @param signerDataEdit - signer data
     * @return <code>Response</code>
     */
    @PUT
    @Path("{uuid}")
    Response editSigner(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @PathParam("uuid") String id, @NotNull SignerDataEdit signerDataEdit);

    /**
     * Get signer with the given id
     *
     * @param id - signer id
     * @return <code>Response</code>
     */
    @GET
    @Path("{uuid}")
    Response getSigner(@HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @PathParam("uuid") String id);

    /**
     * Get all signers
     *
     * @return <code>Response</code>
     */
    @GET
    Response getSigners(@HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password);

    /**
     * Register certificate for a signer
     *
     * @param certificateActivationData - signer and certificate data
     * @return <code>Response</code>
     */
    @POST
    @Path("registerCertificate")
    Response registerAuthCertificate(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull CertificateActivationData certificateActivationData);

    /**
     * Unregister auth certificate for a signer with the given id
     *
     * @param signerId - signer id
     * @return <code>Response</code>
     */
    @PUT
    @Path("{uuid}/resetCertificate")
    Response resetAuthCertificate(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @PathParam("uuid") String signerId);
}
