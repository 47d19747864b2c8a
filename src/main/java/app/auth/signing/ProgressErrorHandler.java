/*
 * Prints the error and sets progressInfo to null, so observers get an empty value instead of
 * progress data.
 */
package app.auth.signing;

public final class ProgressErrorHandler implements io.reactivex.functions.Consumer {
    public final AuthViewModel viewModel;

    public ProgressErrorHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        e.printStackTrace();
        viewModel.progressInfo.setValue(null);
    }
}
