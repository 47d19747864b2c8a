package app.auth.signing;

import io.reactivex.functions.Consumer;

/**
 * Error side of a certificate reissue request: observers of identityResult get null.
 */
public final class ReissueErrorHandler implements Consumer<Throwable> {

    public final AuthViewModel viewModel;

    public ReissueErrorHandler(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        viewModel.identityResult.setValue(null);
    }
}
