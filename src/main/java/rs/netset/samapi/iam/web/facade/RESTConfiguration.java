/*
 * JAX-RS contract for configuration lookup: a ConfigurationDTO posted as JSON to
 * /iam/rest/configuration/find yields a JSON Response.
 */
package rs.netset.samapi.iam.web.facade;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import rs.netset.samapi.iam.rest.dto.ConfigurationDTO;

@Path("/iam/rest/configuration")
public interface RESTConfiguration {

	@Consumes({"application/json"})
	@POST
    @Path("/find")
    @Produces({"application/json"})
	Response getConfiguration(ConfigurationDTO clientData);

}
