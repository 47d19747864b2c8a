/*
 * RxJava error handler for history loading. On any error it republishes the view model's current
 * list unchanged, so observers still receive an update and dismiss progress.
 */
package app.ui.history;

public final class HistoryErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {

    public final HistoryViewModel viewModel;

    public HistoryErrorConsumer(HistoryViewModel historyViewModel) {
        viewModel = historyViewModel;
    }

    @Override
    public final void accept(Throwable throwable) {

        viewModel.historyLiveData.setValue(viewModel.historyList);
    }

}
