package rs.netset.samapi.sam.web.facade;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Key profiles RESTful API
 *
 */
@Path("/keyprofiles")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface RESTKeyProfiles {

    /**
     * Retrieve all key profiles
     *
     * @return <code>Response</code>
     */
    @GET
    Response getKeyProfiles(@HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password);

    /**
     * Retrieve key profile for key with the given alias
     *
     * @param alias - key alias
     * @return <code>Response</code>
     */
    @GET
    @Path("{uuid}")
    Response getKeyProfile(@HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @PathParam("uuid") String alias);
}
