package app.network.api.http.client.config;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.api.CalligraphyResponseCallback;
import app.api.SecureAuthApi;
import app.api.auth.SystemTrustX509Manager;
import app.api.auth.TokenRefreshAuthenticator;
import app.api.ssl.ServerHostnameVerifier;
import app.core.main.time.clock.SyncedClock;
import app.storage.prefs.SecurePreferences;

import rs.netset.secureauth.presentation.model.UpdateUserFirebaseToken;
import rs.netset.secureauth.presentation.model.UserInfo;

/**
 * Network set-up of the app: the Retrofit instances for SecureAuthApi, the Retrofit builder
 * handed to the signing library, the trust set-up, the access-token claims and the push-token
 * upload.
 */
public final class HttpConfigs {

    /**
     * Base URL of SecureAuthApi (OpenID Connect token endpoint and REST API). All API paths are
     * relative to it.
     */
    public static final String API_BASE_URL = "https://auth.server.example/";

    /**
     * Cached Retrofit of the login (token) calls; set to null to have it rebuilt.
     */
    public static Retrofit secureRetrofit;

    private static Retrofit apiRetrofit;

    private HttpConfigs() {
    }

    /**
     * Retrofit for the general API calls. A 401 answer makes its client refresh the access token
     * once (TokenRefreshAuthenticator) and retry.
     */
    public static synchronized Retrofit getApiRetrofit(Context context) {
        if (apiRetrofit == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            TokenRefreshAuthenticator authenticator = new TokenRefreshAuthenticator(appContext);
            // The refresh goes through the login client, which has no authenticator of its own.
            authenticator.retrofit = getSecureRetrofit(appContext);
            OkHttpClient client = baseClient()
                    .authenticator(authenticator)
                    .build();
            apiRetrofit = new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return apiRetrofit;
    }

    /**
     * Retrofit for the login (token) calls, cached in {@link #secureRetrofit}. Its client accepts
     * only the API host. A 401 answer goes through TokenRefreshAuthenticator as well, which reads
     * the error body (a disabled user's login then fails with "closed", see LoginErrorHandler).
     */
    public static synchronized Retrofit getSecureRetrofit(Context context) {
        if (secureRetrofit == null) {
            TokenRefreshAuthenticator authenticator = new TokenRefreshAuthenticator(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            OkHttpClient client = baseClient()
                    .hostnameVerifier(ServerHostnameVerifier.instance)
                    .authenticator(authenticator)
                    .build();
            secureRetrofit = new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            authenticator.retrofit = secureRetrofit;
        }
        return secureRetrofit;
    }

    /**
     * Retrofit builder for the signing library, which sets the base URL and its own (scalars)
     * converter.
     */
    public static Retrofit.Builder getRetrofitBuilder(Context context) {
        return new Retrofit.Builder().client(baseClient().build());
    }

    /**
     * Trust managers for server certificates: the platform's trusted CA store.
     */
    public static TrustManagerFactory getTrustManagerFactory(Context context) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the user from the claims of an access token. The expiry is checked against the
     * server-synced clock; the signature is not checked here (the token came straight from the
     * token endpoint over TLS).
     *
     * @param accessToken JWT access token
     * @param context     context for the synced clock
     * @return the user the token describes
     */
    public static UserInfo getUserInfo(String accessToken, Context context) {
        String unsigned = accessToken.substring(0, accessToken.lastIndexOf('.') + 1);
        Claims claims = Jwts.parserBuilder()
                .setClock(new SyncedClock(context))
                .build()
                .parseClaimsJwt(unsigned)
                .getBody();
        Object verified = claims.get("user_verified");
        if (verified == null) {
            verified = claims.get("userVerified");
        }
        if (verified == null) {
            verified = claims.get("email_verified");
        }
        return new UserInfo(claims.getSubject(),
                claims.get("email", String.class),
                claims.get("given_name", String.class),
                claims.get("family_name", String.class),
                verified != null && Boolean.parseBoolean(String.valueOf(verified)));
    }

    /**
     * Registers the Firebase push token of this device with the user's account.
     *
     * @param firebaseToken push token
     * @param context       context for the stored user id and the API client
     * @param bearer        Authorization header value ("Bearer " + access token)
     */
    public static void sendFirebaseToken(String firebaseToken, Context context, String bearer) {
        String uuid = new SecurePreferences(context).readString("uuid");
        getApiRetrofit(context).create(SecureAuthApi.class)
                .updateUserFirebaseToken(uuid, new UpdateUserFirebaseToken(firebaseToken), bearer)
                .subscribeOn(Schedulers.io())
                .subscribe(CalligraphyResponseCallback.instance, Throwable::printStackTrace);
    }

    // TLS through the platform CA store (SystemTrustX509Manager) and common timeouts.
    private static OkHttpClient.Builder baseClient() {
        X509TrustManager trustManager = new SystemTrustX509Manager();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
