/*
 * Reports a time-sync result on MainFragment: success closes the navigation drawer and shows
 * sync_success, failure shows sync_failed. Neither branch dismisses progress, and the response
 * must be non-null because isSuccess is called directly.
 */
package app.ui.main;

import java.util.Objects;

import androidx.lifecycle.Observer;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.NtpResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class NtpSyncObserver implements Observer {
    public final MainFragment fragment;

    public NtpSyncObserver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NtpResponse response = (NtpResponse) obj;
        Objects.requireNonNull(fragment);
        Boolean bool = Boolean.FALSE;
        if (response.isSuccess()) {
            fragment.drawerLayout.closeDrawers();
            fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.sync_success), bool);
            return;
        }
        fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.sync_failed), bool);
    }
}
