package app.ui.base;

import io.reactivex.functions.Consumer;

import app.ui.main.OtpViewModel;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

/**
 * The device is enrolled: the result goes to the shared responses value (success screen) and to
 * setupResult, whose observer logs in with the new account.
 */
public final class AuthenticationSuccessConsumer implements Consumer<CalligraphyResponse> {
    public final OtpViewModel viewModel;

    public AuthenticationSuccessConsumer(OtpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(CalligraphyResponse response) {
        viewModel.logAnalyticsEvent("account_setup", "success");
        OtpViewModel.calligraphyResponses.setValue(response);
        viewModel.setupResult.setValue(response);
    }
}
