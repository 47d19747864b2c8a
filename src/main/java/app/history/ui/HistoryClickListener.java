package app.history.ui;

import android.os.SystemClock;
import android.view.View;

import java.util.Objects;

import app.api.auth.ConnectivityChecker;
import app.model.markers.PinMarker;
import app.ui.history.HistoryFragment;
import app.ui.history.HistoryViewModel;
import app.ui.history.SigningResetConsumer;
import app.ui.history.SigningResponseConsumer;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.HistoryActionResponseNew;
import rs.netset.secureauth.presentation.model.ResultStatus;

/**
 * Handles a tap on a history row: stores the entry on the fragment and asks the server for its
 * details.
 */
public final class HistoryClickListener implements View.OnClickListener {
    public final HistoryAdapter.HistoryViewHolder holder;

    @Override
    public final void onClick(View view) {
        HistoryAdapter.HistoryViewHolder historyViewHolder = this.holder;
        Objects.requireNonNull(historyViewHolder);
        // Same 1000 ms debounce as the filter list, shared by all rows through
        // adapter.lastClickTime.
        if (SystemClock.elapsedRealtime() - historyViewHolder.adapter.lastClickTime >= 1000L) {
            historyViewHolder.adapter.lastClickTime = SystemClock.elapsedRealtime();
            // Unknown transitions give an empty label; a null transition throws from the switch in
            // getTransitionLabel.
            String actionId = historyViewHolder.adapter.getTransitionLabel(historyViewHolder.adapter.historyItems.get(historyViewHolder.e()).getTransition());
            PinMarker presenter = historyViewHolder.adapter.presenter;
            HistoryActionResponseNew historyActionResponse =
                    historyViewHolder.adapter.historyItems.get(historyViewHolder.e());
            HistoryFragment historyFragment = (HistoryFragment) presenter;
            // Both fields are set before the network check, so they hold the tapped entry even
            // when offline.
            historyFragment.historyAction = historyActionResponse;
            historyFragment.actionId = actionId;
            if (ConnectivityChecker.isNetworkAvailable(historyFragment.t0())) {
                historyFragment.showProgressDialog(historyFragment.C(R.string.communicating_with_server));

                HistoryViewModel viewModel = historyFragment.viewModel;
                // The numeric ids are sent as decimal strings, for example 42 becomes "42".
                String cmdId = String.valueOf(historyActionResponse.getCmdId());
                String didId = String.valueOf(historyActionResponse.getEntityId());
                String uuid = viewModel.getPreferences().getString("uuid");
                // The request is registered with viewModel.disposables; its outcome is handled by
                // SigningResponseConsumer and SigningResetConsumer.
                viewModel.disposables.c(
                        viewModel.apiService.getHistoryActionDetails(
                                uuid,
                                didId,
                                cmdId,
                                viewModel.getBearerToken())
                                .f(h.a.o.a.a_4)
                                .b(h.a.k.a.a.a())
                                .c(new SigningResponseConsumer(viewModel),
                                        new SigningResetConsumer(viewModel)));
            } else {
                // Offline: no request is sent and only a warning dialog is shown.
                historyFragment.showResultDialog(ResultStatus.WARNING, historyFragment.C(R.string.no_internet), Boolean.FALSE);
            }
        }
    }

    public HistoryClickListener(HistoryAdapter.HistoryViewHolder holder) {
        this.holder = holder;
    }
}
