/*
 * Prints a failed key retrieval and publishes null to keyRetrievalResult, so observers see the
 * failure as an empty result.
 */
package app.auth.signing;

public final class KeyRetrievalErrorHandler implements io.reactivex.functions.Consumer {
    public final AuthViewModel viewModel;

    public KeyRetrievalErrorHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        e.printStackTrace();
        viewModel.keyRetrievalResult.setValue(null);
    }
}
