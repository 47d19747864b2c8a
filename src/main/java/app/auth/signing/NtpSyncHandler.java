/*
 * Handles the server time returned by a sync. A positive value is stored in preferences together
 * with the phone's current time, as a pair of timestamps. The NtpResponse given at construction
 * then gets a success or failure message from string resources and is posted to the view model's
 * ntp result.
 */
package app.auth.signing;

import java.util.Calendar;

import io.reactivex.functions.Consumer;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.NtpResponse;

public final class NtpSyncHandler implements Consumer<Long> {

    public final AuthViewModel viewModel;
    public final NtpResponse response;

    public NtpSyncHandler(AuthViewModel viewModel, NtpResponse response) {
        this.viewModel = viewModel;
        this.response = response;
    }

    @Override
    public void accept(Long result) {
        // Zero or a negative value counts as failure and leaves both stored timestamps as they
        // were.
        if (result > 0L) {
            Calendar calendar = Calendar.getInstance();
            viewModel.getPreferences().writeLong("phone_date_when_synced", calendar.getTimeInMillis());
            viewModel.getPreferences().writeLong("server_date_when_synced", result);
            response.setMessage(viewModel.context.getString(R.string.sync_success));
            response.setSuccess(true);
        } else {
            response.setMessage(viewModel.context.getString(R.string.sync_failed));
            response.setSuccess(false);
        }
        viewModel.ntpResult.setValue(response);
    }
}
