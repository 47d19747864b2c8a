package app.ui.base;

import io.reactivex.functions.Consumer;

import app.auth.signing.AuthViewModel;

/**
 * A failed reset request is posted as null, which ResetAccountObserver shows as an error.
 */
public final class ResetErrorConsumer implements Consumer<Throwable> {
    public final AuthViewModel viewModel;

    public ResetErrorConsumer(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable e) {
        e.printStackTrace();
        viewModel.resetResult.setValue(null);
    }
}
