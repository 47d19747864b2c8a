package app.ui.main;

import android.util.Log;

import n.b.f.b.b0.c.h3;

import app.session.UserSession;
import app.storage.prefs.PrefHolder;
import app.auth.signing.AuthViewModel;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.AuthenticationResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.UpdateUserFirebaseToken;

public final class AuthObserver implements d.p.q {

    public final MainFragment fragment;

    public AuthObserver(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void a(Object result) {
        AuthenticationResponse authenticationResponse = (AuthenticationResponse) result;
        String debugMessage = "entered auth observer";
        Log.e(debugMessage, debugMessage);
        // A null response resets the session and shows a failure. The setup screen opens only
        // while a link token is still set.
        if (authenticationResponse == null) {
            fragment.resetSession();
            if (!UserSession.token.equals("")) {
                fragment.showSetupFragment();
            }
            ResultStatus status = ResultStatus.FAIL;
            String errorMessage = fragment.C(R.string.account_not_set_up);
            Boolean notifier = false;
            fragment.showResult(status, errorMessage, notifier);
        } else {
            // Clearing the link token keeps routing from loading the link again.
            UserSession.token = "";
            UserSession.userInfo = h3.O2(authenticationResponse.getAccessToken(), fragment.o());
            PrefHolder preferences = fragment.getPreferences();
            String uuid = UserSession.userInfo.getUserId();
            // The uuid taken from the access token replaces any stored one.
            preferences.writeString("uuid", uuid);
            String firebaseToken = fragment.getPreferences().readString("firebase_token");
            String missingKey = "NON_EXISTING_KEY";
            // The token update is sent only when both a firebase token and a uuid are stored.
            // Responses go to the shared responses value and errors go to ErrorConsumer.
            if (!firebaseToken.equals(missingKey)) {
                AuthViewModel authViewModel = fragment.viewModel;
                String token = fragment.getPreferences().readString("firebase_token");
                String userId = authViewModel.getPreferences().readString("uuid");
                if (!userId.equals("NON_EXISTING_KEY")) {
                    authViewModel.disposables.c(authViewModel.repository
                            .updateFirebaseToken(userId, new UpdateUserFirebaseToken(token), authViewModel.getAuthToken())
                            .f(h.a.o.a.a_4).b(h.a.k.a.a.a())
                            .c(OtpViewModel.calligraphyResponses::h, ErrorConsumer.INSTANCE));
                }
            }
            fragment.activity.refreshNavigation();
        }
    }
}
