package app.auth.signing;

/**
 * Consumer for handling errors when fetching digital identities.
 * Publishes the current identity list and prints the error.
 */
public final class DigitalIdentitiesErrorConsumer implements h.a.m.b {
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
    public final void a(final Object object) {
        final AuthViewModel viewModel = this.viewModel;
        final Throwable error = (Throwable) object;
        viewModel.digitalIdentities.h(viewModel.identityList);
        error.printStackTrace();
    }
}
