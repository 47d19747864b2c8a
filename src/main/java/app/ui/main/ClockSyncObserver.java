/*
 * Handles a time-sync result on NotificationFragment: success dismisses progress, while failure
 * shows sync_failed as a failure result.
 */
package app.ui.main;

import android.util.Log;

import java.util.Objects;

import androidx.lifecycle.Observer;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.NtpResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class ClockSyncObserver implements Observer {
    public final NotificationFragment fragment;

    public ClockSyncObserver(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NtpResponse response = (NtpResponse) obj;
        Objects.requireNonNull(fragment);
        Log.e("observe clock", "observe clock");
        // The response must be non-null, since isSuccess is called on it directly.
        if (response.isSuccess()) {
            fragment.dismissProgress();
        } else {
            // This branch does not dismiss progress itself.
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.sync_failed), false);
        }
    }
}
