package app.auth.signing;

import rs.netset.secureauth.presentation.model.AuthenticationResponse;

/**
 * Consumer for successful login events.
 * Handles the authentication response when login is successful.
 */
public final class LoginSuccessConsumer implements io.reactivex.functions.Consumer {
    /**
     * Reference to the authentication view model.
     */
    public final AuthViewModel viewModel;

    /**
     * Creates a new LoginSuccessConsumer instance.
     *
     * @param viewModel Reference to the authentication view model
     */
    public LoginSuccessConsumer(final AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Accepts a successful authentication response and processes it.
     * Saves the tokens to secure storage and publishes the result.
     *
     * @param object The authentication response object
     */
    @Override
    public final void accept(final Object object) {
        final AuthenticationResponse authenticationResponse = (AuthenticationResponse) object;
        viewModel.logAnalyticsEvent("login", "success");
        viewModel.getPreferences().writeString("access_token", authenticationResponse.getAccessToken());
        viewModel.getPreferences().writeString("refresh_token", authenticationResponse.getRefreshToken());
        viewModel.authResult.setValue(authenticationResponse);
    }
}
