/*
 * Stores a server time from a sync alongside the phone's current time in preferences, using the
 * same keys as NtpSyncHandler but posting no result to the view model.
 */
package app.auth.signing;

import java.util.Calendar;

import io.reactivex.functions.Consumer;

public final class TimeSyncSavedHandler implements Consumer<Long> {

    public final AuthViewModel viewModel;

    public TimeSyncSavedHandler(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Long serverTime) {
        // Values of zero or below are ignored, so the previously stored pair stays unchanged.
        if (serverTime > 0L) {
            Calendar calendar = Calendar.getInstance();
            viewModel.getPreferences().writeLong("phone_date_when_synced", calendar.getTimeInMillis());
            viewModel.getPreferences().writeLong("server_date_when_synced", serverTime);
        }
    }
}
