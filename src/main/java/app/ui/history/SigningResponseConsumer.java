/*
 * Handles a successful signing response. It extracts the SigningData and publishes it, and
 * SigningDataObserver then opens the details dialog.
 */
package app.ui.history;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.SigningData;

public final class SigningResponseConsumer implements io.reactivex.functions.Consumer<CalligraphyResponse> {

    public final HistoryViewModel viewModel;

    public SigningResponseConsumer(HistoryViewModel historyViewModel) {
        viewModel = historyViewModel;
    }

    @Override
    public final void accept(CalligraphyResponse signingResponse) {
        SigningData signingDataItem = signingResponse.getData().getSigningData();
        // setValue requires the main thread, so this consumer must observe there.
        viewModel.signingDataLiveData.setValue(signingDataItem);
    }

}
