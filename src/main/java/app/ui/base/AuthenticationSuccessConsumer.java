package app.ui.base;

import io.reactivex.functions.Consumer;

import app.ui.main.OtpViewModel;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

/**
 * The device is enrolled: the result goes to setupResult, whose observer logs in with the new
 * account; the success screen follows that login (AuthObserver).
 */
public final class AuthenticationSuccessConsumer implements Consumer<CalligraphyResponse> {
    public final OtpViewModel viewModel;

    public AuthenticationSuccessConsumer(OtpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(CalligraphyResponse response) {
        viewModel.logAnalyticsEvent("account_setup", "success");
        viewModel.setupResult.setValue(response);
    }
}
