package app.auth.signing;

import h.a.m.b;

public final class ErrorLogHandler implements b<Throwable> {

    public final AuthViewModel viewModel;

    public ErrorLogHandler(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(Throwable throwable) {
        throwable.printStackTrace();
        // Observers receive null instead of the throwable, so no error details reach them.
        viewModel.errorResult.h(null);
    }
}
