/*
 * Supplies access tokens by logging in with the view model's active OTP account. Both methods
 * follow one path: they refresh the account's code against the server-adjusted clock, pick a
 * username, and block on the login call. The first also sends a transaction id. Each returns an
 * empty string when no account is active.
 */
package app.auth.signing;

import rs.netset.samapi.callback.AuthTokenProvider;
import rs.netset.secureauth.presentation.model.AuthenticationResponse;

public class AuthTokenProviderImpl implements AuthTokenProvider {
    public final AuthViewModel viewModel;

    public AuthTokenProviderImpl(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public String getAuthToken(String transactionId) {
        String authToken = "";
        if (viewModel.activeSession != null) {
            // The code is refreshed first so it matches the server clock; getServerTime adds any
            // stored offset.
            viewModel.activeSession.refresh(viewModel.getServerTime());
            final String email = viewModel.getPreferences().readString("user_email");
            // When the stored email reads back as the literal NON_EXISTING_KEY, the stored uuid is
            // used as the username instead.
            final String username = email.equals("NON_EXISTING_KEY") ? viewModel.getPreferences().readString("uuid") : email;
            // blockingGet holds the calling thread until the login answers, and any error it
            // raises reaches the caller.
            AuthenticationResponse response = viewModel.apiService.loginWithScopeAndTransaction("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", "mobile-app", "nst-initial-device-authentication", username, viewModel.activeSession.code, transactionId).blockingGet();
            authToken = response.getAccessToken();
        }

        return authToken;
    }

    @Override
    public String getAuthToken() {
        String authToken = "";
        if (viewModel.activeSession != null) {
            viewModel.activeSession.refresh(viewModel.getServerTime());
            final String email = viewModel.getPreferences().readString("user_email");
            final String username = email.equals("NON_EXISTING_KEY") ? viewModel.getPreferences().readString("uuid") : email;
            // The same login as above, only without a transaction id.
            AuthenticationResponse response = viewModel.apiService.loginWithScope("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", "mobile-app", "nst-initial-device-authentication", username, viewModel.activeSession.code).blockingGet();
            authToken = response.getAccessToken();
        }

        return authToken;
    }
}
