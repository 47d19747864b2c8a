/*
 * Logs a file-signing failure and publishes it to certificateResult: a SAM API error becomes a
 * response carrying its code and message, and any other error becomes null.
 */
package app.auth.signing;

import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class SignFileErrorHandler implements io.reactivex.functions.Consumer {
    public final AuthViewModel viewModel;

    public SignFileErrorHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        viewModel.logError("sam_sign_file_error", e.getLocalizedMessage());
        if (e instanceof SAMAPIException) {
            // Observers can therefore tell a service error (a response) from any other failure
            // (null).
            viewModel.certificateResult.setValue(new CalligraphyResponse(((SAMAPIException) e).getCode(), e.getMessage(), "", null));
        } else {
            viewModel.certificateResult.setValue(null);
        }
        e.printStackTrace();
    }
}
