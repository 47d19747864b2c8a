package app.ui.base;

import java.util.concurrent.Callable;

import app.auth.signing.KeyGenerationTask;
import app.ui.main.OtpViewModel;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

/**
 * Enrolls this device for the account set on the view model: the SIC key pair and certificate
 * and the user's signing keys (KeyGenerationTask). Runs off the main thread; a failure is thrown
 * to AuthenticationErrorConsumer.
 */
public final class AuthenticationSource implements Callable<CalligraphyResponse> {
    public final OtpViewModel viewModel;

    public AuthenticationSource(OtpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public CalligraphyResponse call() throws Exception {
        new KeyGenerationTask(viewModel).call();
        return new CalligraphyResponse(0, "Success", "", null);
    }
}
