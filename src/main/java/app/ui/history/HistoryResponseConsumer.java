package app.ui.history;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class HistoryResponseConsumer implements io.reactivex.functions.Consumer {

    public final HistoryViewModel viewModel;

    public HistoryResponseConsumer(HistoryViewModel historyViewModel) {
        viewModel = historyViewModel;
    }

    @Override
    public final void accept(Object value) {

        CalligraphyResponse signingResponse = (CalligraphyResponse) value;
        // Contents are replaced in place, so the same list instance is published here and on the
        // error path.
        viewModel.historyList.clear();
        viewModel.historyList.addAll(signingResponse.getData().getHistoryResult().getHistoryDIResponse());
        viewModel.historyLiveData.setValue(viewModel.historyList);
    }

}
