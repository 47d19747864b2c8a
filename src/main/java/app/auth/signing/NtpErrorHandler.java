package app.auth.signing;

import h.a.m.b;

import rs.netset.secureauth.presentation.model.NtpResponse;

public final class NtpErrorHandler implements b<Throwable> {

    public final AuthViewModel viewModel;
    public final NtpResponse response;

    public NtpErrorHandler(AuthViewModel viewModel, NtpResponse response) {
        this.viewModel = viewModel;
        this.response = response;
    }

    @Override
    public void a(Throwable result) {
        // The error text, which may be null, overwrites the passed-in response, which is then
        // marked failed.
        response.setMessage(result.getLocalizedMessage());
        response.setSuccess(false);
        viewModel.ntpResult.h(response);
        result.printStackTrace();
    }
}
