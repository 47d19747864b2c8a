/*
 * JAX-RS mirror of the calligraphy operations under calligraphy/rest, taking typed bodies and
 * returning a Response. JSON is declared once at interface level for requests and responses, so no
 * method repeats its media type. Authorization is read by header name, and some operations also
 * read a client header.
 */
package rs.netset.samapi.pki.sm.web.facade.calligraphy;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import rs.netset.samapi.calligraphy.data.TSPRequest;
import rs.netset.samapi.calligraphy.data.TimestampRequest;
import rs.netset.samapi.calligraphy.data.VerificationRequest;
import rs.netset.samapi.sam.interfaces.sap.sign.SignatureActivationData;

@Path("calligraphy/rest")
@Consumes({"application/json"})
@Produces({"application/json"})
public interface RESTSMCalligraphyEasy {

	// Path segments and the header are bound by name, so parameter order need not match the URL.
	@GET
    @Path("verify/report/{reportId}/{format}/user/{userId}")
	Response getReport(@HeaderParam("Authorization") String authorizationToken, @PathParam("userId") String userId, @PathParam("reportId") String reportId, @PathParam("format") String format);
	
	// The unannotated parameter is the request entity, read from JSON as SignatureActivationData.
	@POST
    @Path("sign/SAD")
	Response provideSAD(@HeaderParam("Authorization") String authorizationToken, SignatureActivationData data);

	@POST
    @Path("seal/SAD")
	Response provideSealSAD(@HeaderParam("Authorization") String authorizationToken, SignatureActivationData data);

	// The client header is read by name, so its position after the entity does not matter.
	@POST
    @Path("reachCertificates")
	Response reachCertificates(@HeaderParam("Authorization") String authorizationToken, TSPRequest DTBSR, @HeaderParam("client") String client);

	@POST
    @Path("signDTBSR")
	Response signDTBSRs(@HeaderParam("Authorization") String authorizationToken, @HeaderParam("client") String client, TSPRequest DTBSR);

	// The body is typed as Object, so it is bound to no specific request class.
	@POST
    @Path("signSAD")
	Response signSAD(@HeaderParam("Authorization") String authorizationToken, @HeaderParam("client") String client, Object something);

	@POST
    @Path("submitDTBSR")
	Response submitDTBSRs(@HeaderParam("Authorization") String authorizationToken, @HeaderParam("client") String client, TSPRequest DTBSR);

	// Uses TimestampRequest, unlike the TSPRequest taken by the sign and submit operations.
	@POST
    @Path("timestamp/timestampHash")
	Response timestampHash(@HeaderParam("Authorization") String authorizationToken, TimestampRequest something);

	@POST
    @Path("verify/verifyFile")
	Response verifyFile(@HeaderParam("Authorization") String authorizationToken, VerificationRequest DTBSR);

	// Shares its request type with verifyFile; only the path tells the two apart.
	@POST
    @Path("verify/verifyHash")
	Response verifyHash(@HeaderParam("Authorization") String authorizationToken, VerificationRequest DTBSR);

}
