package app.api.auth;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.api.SecureAuthApi;
import app.storage.prefs.SecurePreferences;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;

import org.json.JSONException;
import org.json.JSONObject;

import rs.netset.secureauth.presentation.model.AuthenticationResponse;

/**
 * Obtains a new token pair and rebuilds the failed request with it. retrofit must be assigned
 * before authenticate() runs, because the constructor leaves it null.
 */
public class TokenRefreshAuthenticator implements Authenticator {
    public Context context;
    public Retrofit retrofit;
    public long lastRefreshTime = 0;

    public TokenRefreshAuthenticator(Context context) {
        this.context = context;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Skip refresh attempts that follow the previous one within a second.
        if (SystemClock.elapsedRealtime() - lastRefreshTime < 1000) {
            return null;
        }

        // The timestamp is set before any network call, so a failed refresh also starts the
        // one-second window.
        lastRefreshTime = SystemClock.elapsedRealtime();

        Log.e("response refresh", "response refresh" + response.code());

        // A body that is not JSON, or that lacks error_description, throws JSONException here, is
        // logged, and the refresh still goes ahead.
        try {
            JSONObject jObject = new JSONObject(response.body().string());
            String aJsonString = jObject.getString("error_description");
            // Compared after lowercasing, so any capitalisation of this message stops the refresh.
            if (null != aJsonString && aJsonString.toLowerCase().equals("user temporarily disabled")) {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SecurePreferences preferences = new SecurePreferences(context);
        // A stored value equal to NON_EXISTING_KEY stops the refresh before any network call.
        if (preferences.readString("refresh_token").equals("NON_EXISTING_KEY")) {
            return null;
        }

        // The realm "CloudID", client "mobile-app" and grant type "refresh_token" are fixed here
        // and have to match the server setup.
        retrofit2.Response<AuthenticationResponse> newAccessTokenResponse = retrofit.create(SecureAuthApi.class).refreshAccessToken("CloudID", "mobile-app", "refresh_token",
                preferences.readString("refresh_token")).execute();

        // Both tokens are overwritten before the request is rebuilt, so later readers see the new
        // pair even if rebuilding fails.
        if (newAccessTokenResponse.body() != null) {
            preferences.writeString("access_token", newAccessTokenResponse.body().getAccessToken());
            preferences.writeString("refresh_token", newAccessTokenResponse.body().getRefreshToken());

            String accessToken = newAccessTokenResponse.body().getAccessToken();

            // Rebuild the original request with the new bearer token.
            // Only Authorization is replaced. The URL, method, body, other headers and tags are
            // carried over unchanged.
            return response.request().newBuilder()
                    .header("Authorization", "Bearer " + accessToken)
                    .build();
        }

        return null;
    }
}
