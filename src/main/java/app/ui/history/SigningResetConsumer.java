package app.ui.history;

public final class SigningResetConsumer implements h.a.m.b {

    public final HistoryViewModel viewModel;

    public SigningResetConsumer(HistoryViewModel historyViewModel) {
        viewModel = historyViewModel;
    }

    @Override
    public final void a(Object value) {

        Throwable throwable = (Throwable) value;
        // On failure, posts null to observers, then prints the stack trace.
        viewModel.signingDataLiveData.h(null);
        throwable.printStackTrace();
    }

}
