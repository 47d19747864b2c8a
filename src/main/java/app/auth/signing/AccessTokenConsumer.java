/*
 * Handles the result of a login. On a non-null response it derives the user info from the access
 * token, stores both tokens in preferences and tells the activity the user is logged in. It then
 * opens any notification held on the fragment.
 */
package app.auth.signing;

import app.network.api.http.client.config.HttpConfigs;

import app.session.UserSession;

import rs.netset.secureauth.presentation.model.AuthenticationResponse;
import rs.netset.secureauth.presentation.model.Notification;

public final class AccessTokenConsumer implements androidx.lifecycle.Observer {
    public final BaseFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        AuthenticationResponse response = (AuthenticationResponse) obj;
        // Progress is dismissed before the null check, so a failed login (null response) still
        // clears the spinner but changes no session state.
        fragment.dismissProgress();
        if (response != null) {
            UserSession.userInfo = HttpConfigs.getUserInfo(response.getAccessToken(), fragment.getContext());
            fragment.getPreferences().writeString("access_token", response.getAccessToken());
            fragment.getPreferences().writeString("refresh_token", response.getRefreshToken());
            fragment.activity.onLoggedIn();
            // Open the notification that was waiting for the login to finish
            Notification pendingNotification = fragment.currentNotification;
            if (pendingNotification != null) {
                fragment.handleNotification(pendingNotification);
            }
        }
    }

    public AccessTokenConsumer(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
