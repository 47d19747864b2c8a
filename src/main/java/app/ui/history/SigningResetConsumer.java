/*
 * RxJava error handler for signing-data requests. It publishes null to the signing LiveData, then
 * prints the stack trace.
 */
package app.ui.history;

public final class SigningResetConsumer implements io.reactivex.functions.Consumer<Throwable> {

    public final HistoryViewModel viewModel;

    public SigningResetConsumer(HistoryViewModel historyViewModel) {
        viewModel = historyViewModel;
    }

    @Override
    public final void accept(Throwable throwable) {
        viewModel.signingDataLiveData.setValue(null);
        throwable.printStackTrace();
    }

}
