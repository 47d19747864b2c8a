package app.auth.signing;

public final class KeyRetrievalErrorHandler implements h.a.m.b {
    public final AuthViewModel viewModel;

    public KeyRetrievalErrorHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void a(Object obj) {
        AuthViewModel viewModel = this.viewModel;
        Throwable e = (Throwable) obj;
        e.printStackTrace();
        viewModel.keyRetrievalResult.h(null);
    }
}
