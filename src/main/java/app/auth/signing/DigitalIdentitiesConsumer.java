package app.auth.signing;

import rs.netset.secureauth.presentation.model.DigitalIdentitiesResponse;

public final class DigitalIdentitiesConsumer implements h.a.m.b {
    public final AuthViewModel viewModel;

    public DigitalIdentitiesConsumer(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void a(Object obj) {
        AuthViewModel viewModel = this.viewModel;
        DigitalIdentitiesResponse response = (DigitalIdentitiesResponse) obj;
        viewModel.identityList.clear();
        viewModel.identityList.addAll(response.getData().getDigitalIdentities());
        viewModel.digitalIdentities.h(viewModel.identityList);
    }
}
