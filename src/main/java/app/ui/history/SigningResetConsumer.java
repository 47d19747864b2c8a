package app.ui.history;

public final class SigningResetConsumer implements io.reactivex.functions.Consumer {

    public final HistoryViewModel viewModel;

    public SigningResetConsumer(HistoryViewModel historyViewModel) {
        viewModel = historyViewModel;
    }

    @Override
    public final void accept(Object value) {

        Throwable throwable = (Throwable) value;
        // On failure, posts null to observers, then prints the stack trace.
        viewModel.signingDataLiveData.setValue(null);
        throwable.printStackTrace();
    }

}
