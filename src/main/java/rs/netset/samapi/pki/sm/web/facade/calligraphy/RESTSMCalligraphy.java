/*
 * Retrofit client contract for the calligraphy REST service: each method builds an HTTP call with
 * a pre-serialized String body and returns the response body as a String. Callers pass
 * Content-Type and Authorization explicitly on every call, and some operations add a client
 * header. Paths have no leading slash, so they resolve relative to the Retrofit base URL.
 */
package rs.netset.samapi.pki.sm.web.facade.calligraphy;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RESTSMCalligraphy {

	@GET("calligraphy/rest/verify/report/{reportId}/{format}/user/{userId}")
	Call<String> getReport(@Header("Content-Type") String type, @Header("Authorization") String token, @Path("userId") String userId, @Path("reportId") String reportId, @Path("format") String format);
	
	/**
	 * The returned Call sends nothing until execute or enqueue is invoked on it.
	 */
	@POST("calligraphy/rest/sign/SAD")
	Call<String> provideSAD(@Header("Content-Type") String type, @Header("Authorization") String token, @Body String bodyData);

	@POST("calligraphy/rest/seal/SAD")
	Call<String> provideSealSAD(@Header("Content-Type") String type, @Header("Authorization") String token, @Body String bodyData);

	/**
	 * Here the client header follows the body, while the sign and submit methods take it before
	 * the body; callers must follow each method's own order.
	 */
	@POST("calligraphy/rest/reachCertificates")
	Call<String> reachCertificates(@Header("Content-Type") String type, @Header("Authorization") String token, @Body String bodyData, @Header("client") String client);

	/**
	 * Shares the header set of signSAD and submitDTBSRs, so all three differ only in path.
	 */
	@POST("calligraphy/rest/signDTBSR")
	Call<String> signDTBSRs(@Header("Content-Type") String type, @Header("Authorization") String token, @Header("client") String client, @Body String bodyData);
	
	@POST("calligraphy/rest/signSAD")
	Call<String> signSAD(@Header("Content-Type") String type, @Header("Authorization") String token, @Header("client") String client, @Body String bodyData);

	@POST("calligraphy/rest/submitDTBSR")
	Call<String> submitDTBSRs(@Header("Content-Type") String type, @Header("Authorization") String token, @Header("client") String client, @Body String bodyData);

	/**
	 * Takes no client header, like the verify and SAD calls.
	 */
	@POST("calligraphy/rest/timestamp/timestampHash")
	Call<String> timestampHash(@Header("Content-Type") String type, @Header("Authorization") String token, @Body String bodyData);

	@POST("calligraphy/rest/verify/verifyFile")
	Call<String> verifyFile(@Header("Content-Type") String type, @Header("Authorization") String token, @Body String bodyData);

	@POST("calligraphy/rest/verify/verifyHash")
	Call<String> verifyHash(@Header("Content-Type") String type, @Header("Authorization") String token, @Body String bodyData);

}
