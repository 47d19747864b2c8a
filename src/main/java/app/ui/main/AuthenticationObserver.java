package app.ui.main;

import android.util.Log;

import java.util.Objects;

import n.b.f.b.b0.c.h3;

import app.session.UserSession;

import d.p.q;

import rs.netset.secureauth.presentation.model.AuthenticationResponse;

/**
 * On a non-null response, sets the session user and stores "uuid" and "has_confirmed". It then
 * sends the stored push token with the bearer token.
 */
public final class AuthenticationObserver implements q {
    public final NotificationFragment viewModel;

    public AuthenticationObserver(NotificationFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(Object obj) {
        NotificationFragment fragment = this.viewModel;
        AuthenticationResponse response = (AuthenticationResponse) obj;
        Objects.requireNonNull(fragment);
        Log.e("entered auth observer", "entered auth observer");
        if (response != null) {
            fragment.stopLoading();
            UserSession.userInfo = h3.O2(response.getAccessToken(), fragment.o());
            fragment.host.refreshUser();
            fragment.getPreferences().putString("uuid", UserSession.userInfo.getUserId());
            fragment.getPreferences().putBoolean("has_confirmed", true);
            // "NON_EXISTING_KEY" counts as no stored token, so only a real token is sent.
            if (!fragment.getPreferences().getString("firebase_token").equals("NON_EXISTING_KEY")) {
                h3.E3(fragment.getPreferences().getString("firebase_token"), fragment.t0(), fragment.viewModel.getBearerToken());
            }
            fragment.viewModel.fetchUuid();
        } else {
            fragment.hideLoading();
        }
        // Runs on both branches, so a successful response refreshes the user twice.
        fragment.host.refreshUser();
    }
}
