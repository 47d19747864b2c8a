package app.auth.signing;

/**
 * Consumer for handling errors when fetching digital identities.
 * Publishes the current identity list and prints the error.
 */
public final class DigitalIdentitiesErrorConsumer implements io.reactivex.functions.Consumer {
    /**
     * Reference to the authentication view model.
     */
    public final AuthViewModel viewModel;

    /**
     * Creates a new DigitalIdentitiesErrorConsumer instance.
     * @param viewModel Reference to the authentication view model
     */
    public DigitalIdentitiesErrorConsumer(final AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Accepts an error and processes it.
     * @param object The error object
     */
    @Override
    public final void accept(final Object object) {
        final Throwable error = (Throwable) object;
        viewModel.digitalIdentities.setValue(viewModel.identityList);
        error.printStackTrace();
    }
}
