package app.auth.signing;

import java.util.Calendar;

import h.a.m.b;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.NtpResponse;

public final class NtpSyncHandler implements b<Long> {

    public final AuthViewModel viewModel;
    public final NtpResponse response;

    public NtpSyncHandler(AuthViewModel viewModel, NtpResponse response) {
        this.viewModel = viewModel;
        this.response = response;
    }

    @Override
    public void a(Long result) {
        // Zero or negative times count as a failed sync; only positive ones update the stored
        // phone and server time pair.
        if (result > 0L) {
            Calendar calendar = Calendar.getInstance();
            viewModel.getPreferences().putLong("phone_date_when_synced", calendar.getTimeInMillis());
            viewModel.getPreferences().putLong("server_date_when_synced", result);
            response.setMessage(viewModel.context.getString(R.string.sync_success));
            response.setSuccess(true);
        } else {
            response.setMessage(viewModel.context.getString(R.string.sync_failed));
            response.setSuccess(false);
        }
        // The response is handed on in both branches, with the success flag matching the message.
        viewModel.ntpResult.h(response);
    }
}
