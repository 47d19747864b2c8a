/*
 * Loads the detail of a tapped history entry. After a one-second debounce on the adapter's shared
 * lastClickTime, it stores the entry and its label on the HistoryFragment, then either requests
 * that entry from the API or, when offline, shows a warning. The request runs on an IO thread and
 * its result or error is handled on the main thread by two consumers that receive the view model.
 * The presenter must be a HistoryFragment, because it is cast to one.
 */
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.HistoryActionResponseNew;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class HistoryClickListener implements View.OnClickListener {
    public final HistoryAdapter.HistoryViewHolder holder;

    @Override
    public final void onClick(View view) {
        HistoryAdapter.HistoryViewHolder historyViewHolder = this.holder;
        Objects.requireNonNull(historyViewHolder);
        if (SystemClock.elapsedRealtime() - historyViewHolder.adapter.lastClickTime >= 1000L) {
            historyViewHolder.adapter.lastClickTime = SystemClock.elapsedRealtime();
            // The label and the entry are both taken from the holder's position at click time, so
            // a recycled holder refers to the row it currently shows.
            String actionId = historyViewHolder.adapter.getTransitionLabel(historyViewHolder.adapter.historyItems.get(historyViewHolder.getAdapterPosition()).getTransition());
            PinMarker presenter = historyViewHolder.adapter.presenter;
            HistoryActionResponseNew historyActionResponse =
                    historyViewHolder.adapter.historyItems.get(historyViewHolder.getAdapterPosition());
            HistoryFragment historyFragment = (HistoryFragment) presenter;
            // These fields are set before the connectivity check, so they change even when no
            // request is made.
            historyFragment.historyAction = historyActionResponse;
            historyFragment.actionId = actionId;
            if (ConnectivityChecker.isConnected(historyFragment.requireContext())) {
                historyFragment.showProgress(historyFragment.getString(R.string.communicating_with_server));

                HistoryViewModel viewModel = historyFragment.viewModel;
                // The command id and entity id go to the API as strings, together with the uuid
                // read from the view model's preferences and its bearer token.
                String cmdId = String.valueOf(historyActionResponse.getCmdId());
                String didId = String.valueOf(historyActionResponse.getEntityId());
                String uuid = viewModel.getPreferences().readString("uuid");
                // Success values go to SigningResponseConsumer and errors to SigningResetConsumer;
                // the subscription is kept in the view model's disposables with the others.
                viewModel.disposables.add(
                        viewModel.apiService.getIdentityHistoryEntry(
                                uuid,
                                didId,
                                cmdId,
                                viewModel.getBearerToken())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SigningResponseConsumer(viewModel),
                                        new SigningResetConsumer(viewModel)));
            } else {
                // When offline, no request is sent and the progress indicator is not shown.
                historyFragment.showResult(ResultStatus.WARNING, historyFragment.getString(R.string.no_internet), Boolean.FALSE);
            }
        }
    }

    public HistoryClickListener(HistoryAdapter.HistoryViewHolder holder) {
        this.holder = holder;
    }
}
