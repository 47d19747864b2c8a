/*
 * JAX-RS form of the signature SAD endpoint; unlike the seal variant, its JSON media types sit on
 * the method, and the body is an untyped Object.
 */
package rs.netset.samapi.pki.sm.web.facade.calligraphy;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

public interface RESTSMSignEasy {

	@POST
    @Path("calligraphy-signature/rest/SAD")
    @Consumes({"application/json"})
    @Produces({"application/json"})
	Response provideSAD(@HeaderParam("Authorization") String authorizationToken, Object requestBodyShouldBeThere);

}
