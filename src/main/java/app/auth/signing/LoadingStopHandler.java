package app.auth.signing;

public final class LoadingStopHandler implements h.a.m.b {
    public final AuthViewModel viewModel;

    public LoadingStopHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void a(Object obj) {
        AuthViewModel viewModel = this.viewModel;
        viewModel.loading.h(Boolean.FALSE);
    }
}
