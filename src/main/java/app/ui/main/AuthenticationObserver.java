/*
 * Completes a login on NotificationFragment once an AuthenticationResponse arrives. It derives
 * user info from the access token into the static UserSession and persists the user id and the
 * has_confirmed flag. It forwards a stored push token, then loads digital identities. A null
 * response only dismisses progress, and the host is refreshed in both cases.
 */
package app.ui.main;

import android.util.Log;

import java.util.Objects;

import app.network.api.http.client.config.HttpConfigs;

import app.session.UserSession;

import androidx.lifecycle.Observer;

import rs.netset.secureauth.presentation.model.AuthenticationResponse;

public final class AuthenticationObserver implements Observer {
    public final NotificationFragment fragment;

    public AuthenticationObserver(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        AuthenticationResponse response = (AuthenticationResponse) obj;
        Objects.requireNonNull(fragment);
        Log.e("entered auth observer", "entered auth observer");
        if (response != null) {
            fragment.dismissProgress();
            // UserSession.userInfo must be set here before refreshUser runs and before getUserId
            // is read below.
            UserSession.userInfo = HttpConfigs.getUserInfo(response.getAccessToken(), fragment.getContext());
            fragment.host.refreshUser();
            fragment.getPreferences().writeString("uuid", UserSession.userInfo.getUserId());
            fragment.getPreferences().writeBoolean("has_confirmed", true);
            // The token is sent only when the stored value differs from the "NON_EXISTING_KEY"
            // marker.
            if (!fragment.getPreferences().readString("firebase_token").equals("NON_EXISTING_KEY")) {
                HttpConfigs.sendFirebaseToken(fragment.getPreferences().readString("firebase_token"), fragment.requireContext(), fragment.viewModel.getBearerToken());
            }
            fragment.viewModel.fetchDigitalIdentities();
        } else {
            fragment.dismissProgress();
        }
        fragment.host.refreshUser();
    }
}
