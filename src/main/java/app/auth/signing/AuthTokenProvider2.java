package app.auth.signing;

import rs.netset.samapi.callback.AuthTokenProvider;

/**
 * Supplies tokens to the signing library through the view model.
 */
public class AuthTokenProvider2 implements AuthTokenProvider {

    public final AuthViewModel viewModel;

    public AuthTokenProvider2(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public String getAuthToken(String identityUUID) {
        // Token scoped to one identity.
        return AuthViewModel.fetchAccessTokenWithSession(viewModel, identityUUID);
    }

    @Override
    public String getAuthToken() {
        return AuthViewModel.fetchAccessToken(viewModel);
    }
}
