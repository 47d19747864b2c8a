/*
 * Retrofit client that posts a String body with explicit Content-Type and Authorization headers to
 * the signature service's SAD endpoint.
 */
package rs.netset.samapi.pki.sm.web.facade.calligraphy;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RESTSMSign {
	
	@POST("calligraphy-signature/rest/SAD")
	Call<String> provideSAD(@Header("Content-Type") String type, @Header("Authorization") String token, @Body String bodyData);

}
