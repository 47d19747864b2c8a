/*
 * Turns the loading flag off whenever it is called; the emitted value is ignored, so it can end a
 * success or an error stream alike.
 */
package app.auth.signing;

public final class LoadingStopHandler implements io.reactivex.functions.Consumer {
    public final AuthViewModel viewModel;

    public LoadingStopHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void accept(Object obj) {
        viewModel.loading.setValue(Boolean.FALSE);
    }
}
