/*
 * Prints a subscription failure and sets subscribeStatus to null, so observers see the
 * subscription as having no status.
 */
package app.auth.signing;

public final class SubscriptionErrorHandler implements io.reactivex.functions.Consumer {
    public final AuthViewModel viewModel;

    public SubscriptionErrorHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        e.printStackTrace();
        viewModel.subscribeStatus.setValue(null);
    }
}
