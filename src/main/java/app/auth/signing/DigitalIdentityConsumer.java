package app.auth.signing;

import rs.netset.secureauth.presentation.model.DigitalIdentity;
import rs.netset.secureauth.presentation.model.DigitalIdentityResponse;

public final class DigitalIdentityConsumer implements h.a.m.b {
    public final AuthViewModel viewModel;

    public DigitalIdentityConsumer(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void a(Object obj) {
        AuthViewModel viewModel = this.viewModel;
        DigitalIdentityResponse response = (DigitalIdentityResponse) obj;
        DigitalIdentity digitalIdentity = response.getData().getDigitalIdentity();
        viewModel.digitalIdentity.h(digitalIdentity);
    }
}
