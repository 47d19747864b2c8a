/*
 * Logs a signing-key creation failure and turns it into a result. One SAM error while declining is
 * reported as a completed denial; other SAM errors and any other failure become a confirmation
 * result.
 */
package app.auth.signing;

import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class SigningKeyErrorHandler implements io.reactivex.functions.Consumer {
    public final boolean accepted;
    public final AuthViewModel viewModel;

    public SigningKeyErrorHandler(AuthViewModel authViewModel, boolean accepted) {
        this.viewModel = authViewModel;
        this.accepted = accepted;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        viewModel.logError("sam_create_signing_key_error", e.getLocalizedMessage());
        if (e instanceof SAMAPIException) {
            SAMAPIException exception = (SAMAPIException) e;
            // Error code 548 (the request was declined) is reported as a done denial when the user declined
            if (exception.getCode() == 548 && !accepted) {
                // Code 0 is the code on which AuthDeniedConsumer shows the denial and reports
                // "denied".
                viewModel.authDeniedResult.setValue(new CalligraphyResponse(0, "Success", "", null));
            } else {
                viewModel.authConfirmedResult.setValue(new CalligraphyResponse(exception.getCode(), e.getMessage(), "", null));
            }
        } else {
            // Null is the value AuthConfirmedConsumer handles by showing the generic error.
            viewModel.authConfirmedResult.setValue(null);
        }
        e.printStackTrace();
    }
}
