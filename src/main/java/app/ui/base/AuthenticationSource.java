package app.ui.base;

import java.util.concurrent.Callable;

import app.auth.signing.AuthTokenProviderImpl;
import app.auth.signing.KeyGenerationTask;
import app.network.api.http.client.config.HttpConfigs;
import app.ui.main.OtpViewModel;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

/**
 * Enrolls this device for the account set on the view model: the SIC key pair and certificate
 * and the user's signing keys (KeyGenerationTask). Runs off the main thread; a failure is thrown
 * to AuthenticationErrorConsumer. A typed key stores only the user's e-mail: the SIC user is then
 * the uuid of the access token that e-mail logs in to.
 */
public final class AuthenticationSource implements Callable<CalligraphyResponse> {
    public final OtpViewModel viewModel;

    public AuthenticationSource(OtpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public CalligraphyResponse call() throws Exception {
        if (!viewModel.getPreferences().readString("user_email").equals("NON_EXISTING_KEY")) {
            String accessToken = new AuthTokenProviderImpl(viewModel).getAuthToken();
            viewModel.getPreferences().writeString("uuid", HttpConfigs.getUserInfo(accessToken, viewModel.getApplication()).getUserId());
        }
        new KeyGenerationTask(viewModel).call();
        return new CalligraphyResponse(0, "Success", "", null);
    }
}
