/*
 * Error consumer that prints the throwable's stack trace and posts null to the view model's error
 * result, so observers learn of a failure but not its details.
 */
package app.auth.signing;

import io.reactivex.functions.Consumer;

public final class ErrorLogHandler implements Consumer<Throwable> {

    public final AuthViewModel viewModel;

    public ErrorLogHandler(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        viewModel.errorResult.setValue(null);
    }
}
