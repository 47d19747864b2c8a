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
 * Specifies RESTful API to access authorization profiles
 *
 */
@Path("/authprofiles")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface RESTAuthProfiles {

    /**
     * Get all authorization profiles
     *
     * @return <code>Response</code>
     */
    @GET
    Response getAuthorizationProfiles(@HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password);

    /**
     * Get authorization profile with the given id
     *
     * @param id - authorization profile id
     * @return <code>Response</code>
     */
    @GET
    @Path("{uuid}")
    Response getAuthorizationProfile(@HeaderParam(RESTConstants.SECRET_HEADER_KEY) String password, @PathParam("uuid") String id);
}
