package app.auth.signing;

import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class SignFileErrorHandler implements h.a.m.b {
    public final AuthViewModel viewModel;

    public SignFileErrorHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void a(Object obj) {
        AuthViewModel viewModel = this.viewModel;
        Throwable e = (Throwable) obj;
        viewModel.logError("sam_sign_file_error", e.getLocalizedMessage());
        if (e instanceof SAMAPIException) {
            viewModel.signFileError.h(new CalligraphyResponse(((SAMAPIException) e).getCode(), e.getMessage(), "", null));
        } else {
            viewModel.signFileError.h(null);
        }
        e.printStackTrace();
    }
}
