/*
 * Prints an operation failure and publishes null to reissueResult, letting its observers treat the
 * operation as failed without a response.
 */
package app.auth.signing;

public final class OperationErrorHandler implements io.reactivex.functions.Consumer {
    public final AuthViewModel viewModel;

    public OperationErrorHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        e.printStackTrace();
        viewModel.reissueResult.setValue(null);
    }
}
