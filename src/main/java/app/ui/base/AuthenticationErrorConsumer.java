package app.ui.base;

import io.reactivex.functions.Consumer;

import app.ui.main.OtpViewModel;

import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

/**
 * A server error keeps its code (300 invalid arguments, 602 bad state, ...); any other failure
 * is posted as null, which reads as "account not set up".
 */
public final class AuthenticationErrorConsumer implements Consumer<Throwable> {
    public final OtpViewModel viewModel;

    public AuthenticationErrorConsumer(OtpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable e) {
        e.printStackTrace();
        viewModel.logError("account_setup_error", e.getLocalizedMessage());
        if (e instanceof SAMAPIException) {
            SAMAPIException exception = (SAMAPIException) e;
            OtpViewModel.calligraphyResponses.setValue(new CalligraphyResponse(exception.getCode(), e.getMessage(), "", null));
        } else {
            OtpViewModel.calligraphyResponses.setValue(null);
        }
    }
}
