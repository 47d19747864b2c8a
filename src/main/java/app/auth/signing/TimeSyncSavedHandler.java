package app.auth.signing;

import java.util.Calendar;

import h.a.m.b;

public final class TimeSyncSavedHandler implements b<Long> {

    public final AuthViewModel viewModel;

    public TimeSyncSavedHandler(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(Long serverTime) {
        // Only positive server times are stored, and both timestamps are written together so they
        // refer to the same moment.
        if (serverTime > 0L) {
            Calendar calendar = Calendar.getInstance();
            viewModel.getPreferences().putLong("phone_date_when_synced", calendar.getTimeInMillis());
            viewModel.getPreferences().putLong("server_date_when_synced", serverTime);
        }
    }
}
