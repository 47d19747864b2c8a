/*
 * Receives an X509 certificate from an Rx stream, logs a success analytics event and posts a fixed
 * code-0 "Success" response to the view model's certificate result.
 */
package app.auth.signing;

import java.security.cert.X509Certificate;

import io.reactivex.functions.Consumer;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class CertificateSuccessHandler implements Consumer<X509Certificate> {

    public final AuthViewModel viewModel;

    public CertificateSuccessHandler(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(X509Certificate result) {
        // The certificate itself is never read, so observers learn only that one arrived.
        viewModel.logAnalyticsEvent("sam_sic_certificate", "success");
        viewModel.certificateResult.setValue(new CalligraphyResponse(0, "Success", "", null));
    }
}
