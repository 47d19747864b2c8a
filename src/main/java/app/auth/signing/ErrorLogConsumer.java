package app.auth.signing;

/**
 * Consumer for error logging.
 * Clears the log result and prints the error.
 */
public final class ErrorLogConsumer implements io.reactivex.functions.Consumer {
    /**
     * Reference to the authentication view model.
     */
    public final AuthViewModel viewModel;

    /**
     * Creates a new ErrorLogConsumer instance.
     *
     * @param viewModel Reference to the authentication view model
     */
    public ErrorLogConsumer(final AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Accepts an error and logs it.
     *
     * @param object The error object
     */
    @Override
    public final void accept(final Object object) {
        final Throwable error = (Throwable) object;
        viewModel.logResult.setValue(null);
        error.printStackTrace();
    }
}
