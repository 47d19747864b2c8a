/*
 * Refresh click on NotificationFragment that reloads notifications and digital identities after a
 * connectivity check, showing progress while it works.
 */
package app.ui.main;

import android.os.SystemClock;
import android.view.View;

import java.util.Objects;

import app.api.auth.ConnectivityChecker;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class ServerSyncClickListener implements View.OnClickListener {
    public final NotificationFragment fragment;

    public ServerSyncClickListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        // Clicks less than 1000 ms after the last accepted one are ignored. For example, with the
        // last at 5000 ms, a click at 5600 is ignored and one at 6000 is accepted. The time is
        // updated before the connectivity check, so an offline click also starts the window.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000) {
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            fragment.showProgress(fragment.getString(R.string.communicating_with_server));
            if (!ConnectivityChecker.isConnected(fragment.requireContext())) {
                fragment.dismissProgress();
                fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.no_internet), false);
                return;
            }
            // Both requests are started one after the other without waiting for each other's
            // result.
            fragment.viewModel.fetchNotifications("false", 0, 10);
            fragment.viewModel.fetchDigitalIdentities();
        }
    }
}
