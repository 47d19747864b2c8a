/*
 * Error consumer for time sync that fills the NtpResponse given at construction with the error's
 * localized message and a failure flag, then posts it to the view model's ntp result.
 */
package app.auth.signing;

import io.reactivex.functions.Consumer;

import rs.netset.secureauth.presentation.model.NtpResponse;

public final class NtpErrorHandler implements Consumer<Throwable> {

    public final AuthViewModel viewModel;
    public final NtpResponse response;

    public NtpErrorHandler(AuthViewModel viewModel, NtpResponse response) {
        this.viewModel = viewModel;
        this.response = response;
    }

    @Override
    public void accept(Throwable result) {
        response.setMessage(result.getLocalizedMessage());
        response.setSuccess(false);
        viewModel.ntpResult.setValue(response);
        // The stack trace is printed after the result is posted, so it does not delay the update.
        result.printStackTrace();
    }
}
