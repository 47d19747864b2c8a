package app.ui.history;

public final class HistoryErrorConsumer implements h.a.m.b {

    public final HistoryViewModel viewModel;

    public HistoryErrorConsumer(HistoryViewModel historyViewModel) {
        viewModel = historyViewModel;
    }

    @Override
    public final void a(Object value) {

        // On failure, republishes the last loaded list unchanged.
        viewModel.historyLiveData.h(viewModel.historyList);
    }

}
