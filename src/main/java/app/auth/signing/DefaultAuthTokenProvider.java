/*
 * Gives the SAM API its auth tokens by delegating to AuthViewModel's static token methods, passing
 * the identity UUID when the caller names one.
 */
package app.auth.signing;

import rs.netset.samapi.callback.AuthTokenProvider;

public class DefaultAuthTokenProvider implements AuthTokenProvider {

    public final AuthViewModel viewModel;

    public DefaultAuthTokenProvider(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public String getAuthToken(String identityUUID) {
        return AuthViewModel.fetchAccessTokenWithSession(viewModel, identityUUID);
    }

    @Override
    public String getAuthToken() {
        return AuthViewModel.fetchAccessToken(viewModel);
    }
}
