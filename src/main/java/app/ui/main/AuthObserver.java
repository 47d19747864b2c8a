/*
 * Handles each authentication result posted to the view model's authResult. A null result drops
 * the failed account and reopens the setup screen if a link token is still pending. It then
 * reports that the account is not set up. A non-null result clears the link token and loads user
 * info from the access token. It stores the user id under "uuid" and, if a push token was stored
 * earlier, sends that token to the server for this user. The server reply goes to
 * OtpViewModel.calligraphyResponses, errors go to ErrorConsumer, and the navigation drawer is
 * refreshed last.
 */
package app.ui.main;

import android.util.Log;

import androidx.lifecycle.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.network.api.http.client.config.HttpConfigs;

import app.session.UserSession;
import app.storage.prefs.SecurePreferences;
import app.auth.signing.AuthViewModel;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.AuthenticationResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.UpdateUserFirebaseToken;

public final class AuthObserver implements Observer {

    public final MainFragment fragment;

    public AuthObserver(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onChanged(Object result) {
        AuthenticationResponse authenticationResponse = (AuthenticationResponse) result;
        String debugMessage = "entered auth observer";
        Log.e(debugMessage, debugMessage);
        if (authenticationResponse == null) {
            fragment.resetSession();
            // resetSession leaves UserSession.token as it is, so this check still sees a link that
            // was being processed and only then returns to the setup screen.
            if (!UserSession.token.equals("")) {
                fragment.showSetupFragment();
            }
            ResultStatus status = ResultStatus.FAIL;
            String errorMessage = fragment.getString(R.string.account_not_set_up);
            Boolean notifier = false;
            fragment.showResult(status, errorMessage, notifier);
        } else {
            // Clearing the token stops routeInitialScreen and onCreateView from loading the same
            // link again.
            UserSession.token = "";
            UserSession.userInfo = HttpConfigs.getUserInfo(authenticationResponse.getAccessToken(), fragment.getContext());
            SecurePreferences preferences = fragment.getPreferences();
            String uuid = UserSession.userInfo.getUserId();
            // The id is written before the push token check, because the check below reads "uuid"
            // back through the view model's preferences.
            preferences.writeString("uuid", uuid);
            String firebaseToken = fragment.getPreferences().readString("firebase_token");
            String missingKey = "NON_EXISTING_KEY";
            // "NON_EXISTING_KEY" is the value treated as "no entry" for both keys read here; only
            // when both the push token and the user id exist is a request made.
            if (!firebaseToken.equals(missingKey)) {
                AuthViewModel authViewModel = fragment.viewModel;
                String token = fragment.getPreferences().readString("firebase_token");
                String userId = authViewModel.getPreferences().readString("uuid");
                if (!userId.equals("NON_EXISTING_KEY")) {
                    // The request runs on the io scheduler and delivers on the main thread, so
                    // setValue on the LiveData happens there; the subscription is kept in the view
                    // model's disposables.
                    authViewModel.disposables.add(authViewModel.apiService
                            .updateUserFirebaseToken(userId, new UpdateUserFirebaseToken(token), authViewModel.getBearerToken())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(OtpViewModel.calligraphyResponses::setValue, ErrorConsumer.INSTANCE));
                }
            }
            // Runs on success whether or not the push token was sent.
            fragment.activity.refreshNavigation();
        }
    }
}
