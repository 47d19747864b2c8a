package app.auth.signing;

import java.security.cert.X509Certificate;

import h.a.m.b;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class CertificateSuccessHandler implements b<X509Certificate> {

    public final AuthViewModel viewModel;

    public CertificateSuccessHandler(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(X509Certificate result) {
        viewModel.logAnalyticsEvent("sam_sic_certificate", "success");
        // The certificate itself is not passed on; listeners get only a fixed code 0 success
        // response.
        viewModel.certificateResult.h(new CalligraphyResponse(0, "Success", "", null));
    }
}
