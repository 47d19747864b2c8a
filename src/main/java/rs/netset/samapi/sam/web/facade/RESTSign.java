package rs.netset.samapi.sam.web.facade;

import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import rs.netset.samapi.sam.interfaces.sap.sign.SADRequestParams;
import rs.netset.samapi.sam.interfaces.sap.sign.SignatureActivationData;

/**
 * Specifies RESTful API to sign data bulk
 *
 */
@Path("/sign")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface RESTSign {

    /**
     * Submit data to be signed requests
     *
     * @param nstsadRequestParams - sign data
     * @return <code>Response</code>
     */
    @POST
    @Path("/submitdtbsrs")
    Response submitDTBSRs(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull SADRequestParams nstsadRequestParams);

    /**
     * Sign data bulk
     *
     * @param nstSignatureActivationData - activation data
     * @return <code>Response</code>
     */
    @POST
    @Path("/bulk")
    Response sign(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @NotNull SignatureActivationData nstSignatureActivationData);

    /**
     * Cancel signing with the given id
     *
     * @param id - signing id
     * @return <code>Response</code>
     */
    @POST
    @Path("{id}")
    Response cancelSigning(@NotNull @HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @PathParam("id") String id);
}
