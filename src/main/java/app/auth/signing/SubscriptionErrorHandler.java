package app.auth.signing;

public final class SubscriptionErrorHandler implements h.a.m.b {
    public final AuthViewModel viewModel;

    public SubscriptionErrorHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void a(Object obj) {
        AuthViewModel viewModel = this.viewModel;
        Throwable e = (Throwable) obj;
        e.printStackTrace();
        viewModel.subscribeStatus.h(null);
    }
}
