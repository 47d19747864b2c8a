/*
 * Error callback for certificate calls: it logs the failure under "sam_sic_certificate_error" and
 * posts to calligraphyResult either a response carrying the SAM API error code and message, or
 * null for any other throwable, so observers can tell the two apart.
 */
package app.auth.signing;

import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class CertificateErrorHandler implements io.reactivex.functions.Consumer {
    public final AuthViewModel viewModel;

    public CertificateErrorHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        viewModel.logError("sam_sic_certificate_error", e.getLocalizedMessage());
        if (e instanceof SAMAPIException) {
            viewModel.calligraphyResult.setValue(new CalligraphyResponse(((SAMAPIException) e).getCode(), e.getMessage(), "", null));
        } else {
            viewModel.calligraphyResult.setValue(null);
        }
        e.printStackTrace();
    }
}
