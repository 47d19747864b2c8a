package app.auth.signing;

/**
 * Consumer for handling errors when a digital identity is selected.
 * Clears the selected identity and prints the error.
 */
public final class SelectedIdentityErrorConsumer implements io.reactivex.functions.Consumer {
    /**
     * Reference to the authentication view model.
     */
    public final AuthViewModel viewModel;

    /**
     * Creates a new SelectedIdentityErrorConsumer instance.
     * @param viewModel Reference to the authentication view model
     */
    public SelectedIdentityErrorConsumer(final AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Accepts an error and processes it.
     * @param object The error object
     */
    @Override
    public final void accept(final Object object) {
        final Throwable error = (Throwable) object;
        viewModel.selectedIdentity.setValue(null);
        error.printStackTrace();
    }
}
