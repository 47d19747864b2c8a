/*
 * Handles a successful history response. It replaces the contents of the view model's list in
 * place and republishes the same list object to HistoryListObserver.
 */
package app.ui.history;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class HistoryResponseConsumer implements io.reactivex.functions.Consumer<CalligraphyResponse> {

    public final HistoryViewModel viewModel;

    public HistoryResponseConsumer(HistoryViewModel historyViewModel) {
        viewModel = historyViewModel;
    }

    @Override
    public final void accept(CalligraphyResponse response) {
        // Clearing first means the list holds only the latest response, not entries from earlier
        // ones.
        viewModel.historyList.clear();
        viewModel.historyList.addAll(response.getData().getHistoryResult().getHistoryDIResponse());
        // LiveData.setValue must run on the main thread, so this consumer has to be subscribed
        // there.
        viewModel.historyLiveData.setValue(viewModel.historyList);
    }

}
