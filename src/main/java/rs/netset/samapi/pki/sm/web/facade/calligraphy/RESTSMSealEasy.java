/*
 * JAX-RS form of the seal SAD endpoint: JSON in and out, Authorization bound by name, and the body
 * accepted as an untyped Object.
 */
package rs.netset.samapi.pki.sm.web.facade.calligraphy;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Produces({"application/json"})
@Consumes({"application/json"})
public interface RESTSMSealEasy {
	
	@POST
    @Path("calligraphy-seal/rest/SAD")
	Response provideSAD(@HeaderParam("Authorization") String authorizationToken, Object requestBodyShouldBeThere);

}
