/*
 * Retrofit interface for the server's HTTP endpoints: OpenID Connect token requests under
 * auth/realms/{realm}, and REST calls under api/iam, api/notificationmanager and api/calligraphy.
 * Each method returns an RxJava Single, which sends its request only when subscribed, except
 * refreshAccessToken, which returns a Call. Callers pass the Authorization header value on each
 * call, so they must build the full value, such as "Bearer " + token. Every @Path and @Query here
 * is encoded=true, so Retrofit inserts the values as given without escaping them, and callers must
 * escape any reserved characters themselves.
 */
package app.api;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.http.FormUrlEncoded;

import rs.netset.secureauth.presentation.model.AuthenticationResponse;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ChosenDigitalIdentityRequest;
import rs.netset.secureauth.presentation.model.DigitalIdentitiesResponse;
import rs.netset.secureauth.presentation.model.DigitalIdentityResponse;
import rs.netset.secureauth.presentation.model.HistoryRequestNew;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;
import rs.netset.secureauth.presentation.model.UpdateUserFirebaseToken;

public interface SecureAuthApi {

    @GET
    Single<ResponseBody> fetchUrl(@Url String url);

    @FormUrlEncoded
    @POST("auth/realms/{realm}/protocol/openid-connect/token")
    Single<AuthenticationResponse> loginWithScope(@Path(encoded = true, value = "realm") String realm, @Field("realm") String customerId, @Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("scope") String scope, @Field("username") String username, @Field("totp") String totp);


    /**
     * This method returns Call, unlike the other methods. TokenRefreshAuthenticator calls execute() on it
     * and reads the result in place, so it must keep this return type.
     */
    @FormUrlEncoded
    @POST("auth/realms/{realm}/protocol/openid-connect/token")
    Call<AuthenticationResponse> refreshAccessToken(@Path(encoded = true, value = "realm") String realm, @Field("client_id") String clientId, @Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);

    /**
     * Same token endpoint and form as loginWithScope, without the scope field.
     */
    @FormUrlEncoded
    @POST("auth/realms/{realm}/protocol/openid-connect/token")
    Single<AuthenticationResponse> loginWithUsernameAndTotp(@Path(encoded = true, value = "realm") String realm, @Field("realm") String customerId, @Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("username") String username, @Field("totp") String totp);

    /**
     * The body is serialized by the Retrofit converter configured elsewhere. user_id is placed in
     * the path unescaped.
     */
    @PUT("api/iam/rest/users/{user_id}/firebase")
    Single<CalligraphyResponse> updateUserFirebaseToken(@Path(encoded = true, value = "user_id") String user_id, @Body UpdateUserFirebaseToken updateUserFirebaseToken, @Header("Authorization") String authorization);

    /**
     * Uses the same body type as updateUserFirebaseToken but targets the state endpoint of the
     * same user.
     */
    @PUT("api/iam/rest/users/{user_id}/state")
    Single<CalligraphyResponse> updateUserState(@Path(encoded = true, value = "user_id") String user_id, @Body UpdateUserFirebaseToken updateUserFirebaseToken, @Header("Authorization") String authorization);

    /**
     * The path differs from acknowledgeNotification only by the trailing /ack. The Content-Type
     * value is supplied by the caller on each request.
     */
    @PUT("api/notificationmanager/users/{user_id}/notifications/{notification_id}")
    Single<CalligraphyResponse> updateNotification(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Path(encoded = true, value = "user_id") String user_id, @Path(encoded = true, value = "notification_id") String notification_id, @Body StatusInfoRequest statusInfoRequest);

    @PUT("api/notificationmanager/users/{user_id}/notifications/{notification_id}/ack")
    Single<CalligraphyResponse> acknowledgeNotification(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Path(encoded = true, value = "user_id") String user_id, @Path(encoded = true, value = "notification_id") String notification_id, @Body StatusInfoRequest statusInfoRequest);

    /**
     * Paging values go as strings and unescaped. A null offset, limit or history is left out of
     * the query string.
     */
    @GET("api/notificationmanager/users/{user_id}/notifications")
    Single<CalligraphyResponse> getNotifications(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Path(encoded = true, value = "user_id") String user_id, @Query(encoded = true, value = "offset") String offset, @Query(encoded = true, value = "limit") String limit, @Query(encoded = true, value = "history") String history);

    /**
     * The trailing slash is part of the request path and is sent as written.
     */
    @GET("api/iam/rest/users/{user_id}/identities/")
    Single<DigitalIdentitiesResponse> getDigitalIdentities(@Path(encoded = true, value = "user_id") String user_id, @Header("Authorization") String authorization);

    /**
     * Fetches one identity of the user, addressed by both ids in the path.
     */
    @GET("api/iam/rest/users/{user_id}/identities/{identity_id}")
    Single<DigitalIdentityResponse> getDigitalIdentity(@Path(encoded = true, value = "user_id") String user_id, @Path(encoded = true, value = "identity_id") String identity_id, @Header("Authorization") String authorization);

    /**
     * The {entity_id} placeholder is filled from the parameter named identity_id, so binding
     * depends on the annotation value and not on the Java name.
     */
    @GET("api/iam/rest/users/{user_id}/identities/{entity_id}/history/{cmd_id}")
    Single<CalligraphyResponse> getIdentityHistoryEntry(@Path(encoded = true, value = "user_id") String user_id, @Path(encoded = true, value = "entity_id") String identity_id, @Path(encoded = true, value = "cmd_id") String cmd_id, @Header("Authorization") String authorization);

    /**
     * Besides Authorization, the request carries a "client" header supplied by the caller.
     */
    @POST("api/calligraphy/rest/chosenId")
    Single<CalligraphyResponse> chooseDigitalIdentity(@Header("Authorization") String authorization, @Header("client") String client, @Body ChosenDigitalIdentityRequest chosenDigitalIdentityRequest);

    /**
     * Reads history through a POST, with the filter sent as the JSON body and not as query
     * parameters.
     */
    @POST("api/iam/rest/users/{user_id}/identities/history")
    Single<CalligraphyResponse> getIdentityHistory(@Path(encoded = true, value = "user_id") String user_id, @Body HistoryRequestNew historyRequest, @Header("Authorization") String authorization);


    @PUT("api/iam/rest/users/{user_id}/reset")
    Single<CalligraphyResponse> resetUser(@Path(encoded = true, value = "user_id") String user_id, @Header("Authorization") String authorization);


    /**
     * Same as loginWithUsernameAndTotp plus a transaction_id form field.
     */
    @FormUrlEncoded
    @POST("auth/realms/{realm}/protocol/openid-connect/token")
    Single<AuthenticationResponse> loginWithTransaction(@Path(encoded = true, value = "realm") String realm, @Field("realm") String customerId, @Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("username") String username,
                                                     @Field("totp") String totp, @Field("transaction_id") String transaction_id);

    /**
     * Combines the scope field of loginWithScope with the transaction_id field of
     * loginWithTransaction.
     */
    @FormUrlEncoded
    @POST("auth/realms/{realm}/protocol/openid-connect/token")
    Single<AuthenticationResponse> loginWithScopeAndTransaction(@Path(encoded = true, value = "realm") String realm, @Field("realm") String customerId, @Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("scope") String scope, @Field("username") String username, @Field("totp") String totp, @Field("transaction_id") String transaction_id);

    /**
     * Another body-less PUT, addressed by user and identity ids in the path.
     */
    @PUT("api/iam/rest/users/{user_id}/identities/{identity_id}/confirmCertificateReissuance")
    Single<CalligraphyResponse> confirmCertificateReissuance(@Path(encoded = true, value = "user_id") String user_id, @Path(encoded = true, value = "identity_id") String identity_id, @Header("Authorization") String authorization);

}
