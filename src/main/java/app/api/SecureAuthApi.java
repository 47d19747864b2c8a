package app.api;

import h.a.e_2;

import l.h0;

import o.b;
import app.annotations.a;
import app.annotations.c_2;
import app.annotations.f_2;
import app.annotations.i_2;
import app.annotations.o_2;
import app.annotations.p_2;
import app.annotations.s;
import app.annotations.t;
import app.annotations.x;

import rs.netset.secureauth.presentation.model.AuthenticationResponse;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ChosenDigitalIdentityRequest;
import rs.netset.secureauth.presentation.model.DigitalIdentitiesResponse;
import rs.netset.secureauth.presentation.model.DigitalIdentityResponse;
import rs.netset.secureauth.presentation.model.HistoryRequestNew;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;
import rs.netset.secureauth.presentation.model.UpdateUserFirebaseToken;

/**
 * Authorization arguments carry the full header value, such as the "Bearer " plus access token
 * form the authenticator builds. User, identity and notification ids go into the path.
 */
public interface SecureAuthApi {

    /**
     * The caller supplies the whole target address; no relative path is declared.
     */
    @f_2
    e_2<h0> fetchUrl(@x String url);

    /**
     * All five token methods share this path and differ only in the fields they send. The realm
     * argument fills the path, and customerId is sent under the key "realm".
     */
    @o.v.e_2
    @o_2("auth/realms/{realm}/protocol/openid-connect/token")
    e_2<AuthenticationResponse> loginWithScope(@s(encoded = true, value = "realm") String realm, @c_2("realm") String customerId, @c_2("grant_type") String grantType, @c_2("client_id") String clientId, @c_2("scope") String scope, @c_2("username") String username, @c_2("totp") String totp);


    /**
     * This method returns b, unlike the other methods. TokenRefreshAuthenticator calls a() on it
     * and reads the result in place, so it must keep this return type.
     */
    @o.v.e_2
    @o_2("auth/realms/{realm}/protocol/openid-connect/token")
    b<AuthenticationResponse> refreshAccessToken(@s(encoded = true, value = "realm") String realm, @c_2("client_id") String clientId, @c_2("grant_type") String grantType, @c_2("refresh_token") String refreshToken);

    /**
     * Sends the same fields as loginWithScope minus scope.
     */
    @o.v.e_2
    @o_2("auth/realms/{realm}/protocol/openid-connect/token")
    e_2<AuthenticationResponse> loginWithUsernameAndTotp(@s(encoded = true, value = "realm") String realm, @c_2("realm") String customerId, @c_2("grant_type") String grantType, @c_2("client_id") String clientId, @c_2("username") String username, @c_2("totp") String totp);

    /**
     * Any CalligraphyResponse result can be passed to CalligraphyResponseCallback.instance, which
     * ignores it.
     */
    @p_2("api/iam/rest/users/{user_id}/firebase")
    e_2<CalligraphyResponse> updateUserFirebaseToken(@s(encoded = true, value = "user_id") String user_id, @a UpdateUserFirebaseToken updateUserFirebaseToken, @i_2("Authorization") String authorization);

    /**
     * Uses the same body type as updateUserFirebaseToken, but on the state path.
     */
    @p_2("api/iam/rest/users/{user_id}/state")
    e_2<CalligraphyResponse> updateUserState(@s(encoded = true, value = "user_id") String user_id, @a UpdateUserFirebaseToken updateUserFirebaseToken, @i_2("Authorization") String authorization);

    @p_2("api/notificationmanager/users/{user_id}/notifications/{notification_id}")
    e_2<CalligraphyResponse> updateNotification(@i_2("Content-Type") String contentType, @i_2("Authorization") String authorization, @s(encoded = true, value = "user_id") String user_id, @s(encoded = true, value = "notification_id") String notification_id, @a StatusInfoRequest statusInfoRequest);

    @p_2("api/notificationmanager/users/{user_id}/notifications/{notification_id}/ack")
    e_2<CalligraphyResponse> acknowledgeNotification(@i_2("Content-Type") String contentType, @i_2("Authorization") String authorization, @s(encoded = true, value = "user_id") String user_id, @s(encoded = true, value = "notification_id") String notification_id, @a StatusInfoRequest statusInfoRequest);

    /**
     * offset, limit and history are passed as strings, so callers convert numbers and flags
     * themselves.
     */
    @f_2("api/notificationmanager/users/{user_id}/notifications")
    e_2<CalligraphyResponse> getNotifications(@i_2("Content-Type") String contentType, @i_2("Authorization") String authorization, @s(encoded = true, value = "user_id") String user_id, @t(encoded = true, value = "offset") String offset, @t(encoded = true, value = "limit") String limit, @t(encoded = true, value = "history") String history);

    /**
     * The path keeps its trailing slash.
     */
    @f_2("api/iam/rest/users/{user_id}/identities/")
    e_2<DigitalIdentitiesResponse> getDigitalIdentities(@s(encoded = true, value = "user_id") String user_id, @i_2("Authorization") String authorization);

    @f_2("api/iam/rest/users/{user_id}/identities/{identity_id}")
    e_2<DigitalIdentityResponse> getDigitalIdentity(@s(encoded = true, value = "user_id") String user_id, @s(encoded = true, value = "identity_id") String identity_id, @i_2("Authorization") String authorization);

    /**
     * The path placeholder is entity_id, but it is filled from the identity_id parameter.
     */
    @f_2("api/iam/rest/users/{user_id}/identities/{entity_id}/history/{cmd_id}")
    e_2<CalligraphyResponse> getIdentityHistoryEntry(@s(encoded = true, value = "user_id") String user_id, @s(encoded = true, value = "entity_id") String identity_id, @s(encoded = true, value = "cmd_id") String cmd_id, @i_2("Authorization") String authorization);

    /**
     * This is the only call that sends a "client" header, and the path has no user id.
     */
    @o_2("api/calligraphy/rest/chosenId")
    e_2<CalligraphyResponse> chooseDigitalIdentity(@i_2("Authorization") String authorization, @i_2("client") String client, @a ChosenDigitalIdentityRequest chosenDigitalIdentityRequest);

    /**
     * The history filter travels in the body, so this uses the annotation that getNotifications
     * does not use.
     */
    @o_2("api/iam/rest/users/{user_id}/identities/history")
    e_2<CalligraphyResponse> getIdentityHistory(@s(encoded = true, value = "user_id") String user_id, @a HistoryRequestNew historyRequest, @i_2("Authorization") String authorization);


    @p_2("api/iam/rest/users/{user_id}/reset")
    e_2<CalligraphyResponse> resetUser(@s(encoded = true, value = "user_id") String user_id, @i_2("Authorization") String authorization);


    /**
     * Same as loginWithUsernameAndTotp, plus transaction_id.
     */
    @o.v.e_2
    @o_2("auth/realms/{realm}/protocol/openid-connect/token")
    e_2<AuthenticationResponse> loginWithTransaction(@s(encoded = true, value = "realm") String realm, @c_2("realm") String customerId, @c_2("grant_type") String grantType, @c_2("client_id") String clientId, @c_2("username") String username,
                                                     @c_2("totp") String totp, @c_2("transaction_id") String transaction_id);

    /**
     * The widest token call: scope, username, totp and transaction_id together.
     */
    @o.v.e_2
    @o_2("auth/realms/{realm}/protocol/openid-connect/token")
    e_2<AuthenticationResponse> loginWithScopeAndTransaction(@s(encoded = true, value = "realm") String realm, @c_2("realm") String customerId, @c_2("grant_type") String grantType, @c_2("client_id") String clientId, @c_2("scope") String scope, @c_2("username") String username, @c_2("totp") String totp, @c_2("transaction_id") String transaction_id);

    @p_2("api/iam/rest/users/{user_id}/identities/{identity_id}/confirmCertificateReissuance")
    e_2<CalligraphyResponse> confirmCertificateReissuance(@s(encoded = true, value = "user_id") String user_id, @s(encoded = true, value = "identity_id") String identity_id, @i_2("Authorization") String authorization);

}
