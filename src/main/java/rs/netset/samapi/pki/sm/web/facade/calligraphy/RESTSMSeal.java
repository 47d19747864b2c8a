/*
 * Retrofit client that posts a String body to the seal service's SAD endpoint and returns the
 * reply as a String.
 */
package rs.netset.samapi.pki.sm.web.facade.calligraphy;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RESTSMSeal {
	
	@POST("calligraphy-seal/rest/SAD")
	Call<String> provideSAD(@Header("Content-Type") String type, @Header("Authorization") String token, @Body String bodyData);

}
