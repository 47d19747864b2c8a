package app.auth.signing;

import n.b.f.b.b0.c.h3;

import app.session.UserSession;

import rs.netset.secureauth.presentation.model.AuthenticationResponse;
import rs.netset.secureauth.presentation.model.Notification;

public final class AccessTokenConsumer implements d.p.q {
    public final BaseFragment fragment;

    @Override
    public final void a(Object obj) {
        BaseFragment fragment = this.fragment;
        AuthenticationResponse response = (AuthenticationResponse) obj;
        fragment.hideProgress();
        if (response != null) {
            UserSession.credentials = h3.O2(response.getAccessToken(), fragment.getContext());
            fragment.getPreferences().putString("access_token", response.getAccessToken());
            fragment.getPreferences().putString("refresh_token", response.getRefreshToken());
            fragment.mainActivity.onLoggedIn();
            // Open the notification that was waiting for the login to finish
            Notification pendingNotification = fragment.pendingNotification;
            if (pendingNotification != null) {
                fragment.openNotification(pendingNotification);
            }
        }
    }

    public AccessTokenConsumer(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
