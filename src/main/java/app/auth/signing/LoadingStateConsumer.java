package app.auth.signing;

/**
 * Consumer for updating loading state.
 * Publishes the given loading state once a response arrives.
 */
public final class LoadingStateConsumer implements io.reactivex.functions.Consumer {
    /**
     * Reference to the authentication view model.
     */
    public final AuthViewModel viewModel;
    /**
     * Loading state to be set.
     */
    public final boolean loading;

    /**
     * Creates a new LoadingStateConsumer instance.
     *
     * @param viewModel Reference to the authentication view model
     * @param loading Loading state to be set
     */
    public LoadingStateConsumer(final AuthViewModel viewModel, final boolean loading) {
        this.viewModel = viewModel;
        this.loading = loading;
    }

    /**
     * Accepts a response and sets the loading state.
     *
     * @param object The response object
     */
    @Override
    public final void accept(final Object object) {
        viewModel.loadingState.setValue(loading);
    }
}
