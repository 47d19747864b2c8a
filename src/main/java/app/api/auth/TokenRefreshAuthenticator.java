package app.api.auth;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.api.SecureAuthApi;
import app.storage.prefs.SecurePreferences;

import j.f.f_2;
import j.i.c.g_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import l.c0;
import l.c_2;
import l.f0;
import l.g0;
import l.j0;
import l.u;
import l.v;

import o.p_2;
import o.q;

import org.json.JSONException;
import org.json.JSONObject;

import rs.netset.secureauth.presentation.model.AuthenticationResponse;

/**
 * Obtains a new token pair and rebuilds the failed request with it. retrofit must be assigned
 * before a() runs, because the constructor leaves it null.
 */
public class TokenRefreshAuthenticator implements c_2 {
    public Context context;
    public q retrofit;
    public long lastRefreshTime = 0;

    public TokenRefreshAuthenticator(Context context) {
        this.context = context;
    }

    @Override
    public c0 a(j0 route, g0 response) {
        // Skip refresh attempts that follow the previous one within a second.
        if (SystemClock.elapsedRealtime() - lastRefreshTime < 1000) {
            return null;
        }

        // The timestamp is set before any network call, so a failed refresh also starts the
        // one-second window.
        lastRefreshTime = SystemClock.elapsedRealtime();

        Log.e("response refresh", "response refresh" + response.x);

        // A body that is not JSON, or that lacks error_description, throws JSONException here, is
        // logged, and the refresh still goes ahead.
        try {
            JSONObject jObject = new JSONObject(response.j2.M());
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
        p_2<AuthenticationResponse> newAccessTokenResponse = retrofit.b(SecureAuthApi.class).refreshAccessToken("CloudID", "mobile-app", "refresh_token",
                preferences.readString("refresh_token")).a();

        // Both tokens are overwritten before the request is rebuilt, so later readers see the new
        // pair even if rebuilding fails.
        if (newAccessTokenResponse.b != null) {
            preferences.writeString("access_token", newAccessTokenResponse.b.getAccessToken());
            preferences.writeString("refresh_token", newAccessTokenResponse.b.getRefreshToken());

            String accessToken = newAccessTokenResponse.b.getAccessToken();

            // Rebuild the original request with the new bearer token.
            c0 request = response.c;
            if (request == null) {
                g_2.h("request");
                throw null;
            }
            new LinkedHashMap<>();
            v url = request.b_3;
            String method = request.c;
            f0 body = request.e;
            Map mutableTags;
            if (request.f_4.isEmpty()) {
                mutableTags = new LinkedHashMap();
            } else {
                // Tags are copied into a fresh map, so the new request does not share the old map.
                Map tags = request.f_4;
                if (tags != null) {
                    mutableTags = new LinkedHashMap(tags);
                } else {
                    g_2.h("$this$toMutableMap");
                    throw null;
                }
            }
            // Only Authorization is replaced. The URL, method, body, other headers and tags are
            // carried over unchanged.
            u.a headersBuilder = request.d.e();
            String str = "Bearer " + accessToken;
            if (str != null) {
                headersBuilder.e("Authorization", str);
                if (url != null) {
                    u headers = headersBuilder.c();
                    byte[] emptyBytes = l.l0.b.a_4;
                    Map immutableTags;
                    if (mutableTags.isEmpty()) {
                        // With no tags the shared f_2.c is used; otherwise an unmodifiable copy is
                        // made.
                        immutableTags = f_2.c;
                    } else {
                        immutableTags = Collections.unmodifiableMap(new LinkedHashMap(mutableTags));
                        g_2.b(immutableTags, "Collections.unmodifiableMap(LinkedHashMap(this))");
                    }
                    return new c0(url, method, headers, body, immutableTags);
                }
                throw new IllegalStateException("url == null".toString());
            }
            g_2.h("value");
            throw null;
        }

        return null;
    }
}
