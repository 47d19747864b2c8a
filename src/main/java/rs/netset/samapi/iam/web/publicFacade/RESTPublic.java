/*
 * JAX-RS contract for creating an end entity and certificate for one user; only the method-level
 * path is declared here.
 */
package rs.netset.samapi.iam.web.publicFacade;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

import rs.netset.samapi.iam.rest.dto.EECertificateReqDataDTO;

public interface RESTPublic {

	/**
	 * Binds the token from the Authorization header and userId from the URL, and reads the body as
	 * EECertificateReqDataDTO.
	 */
	@POST
	@Path("users/{userId}/certificate")
	Response createEEAndCertificate(@HeaderParam("Authorization") String authorizationToken, @PathParam("userId") String userId, EECertificateReqDataDTO reqData);

}
