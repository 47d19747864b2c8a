/*
 * Maps the response code of an authentication/authorization request to a result screen. It reports
 * "confirmed" for code 0 and "denied" for the denial codes; time-outs and all other codes show a
 * failure without reporting any status.
 */
package app.auth.signing;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class AuthStatusConsumer implements androidx.lifecycle.Observer {
    public final BaseFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        CalligraphyResponse response = (CalligraphyResponse) obj;
        Boolean dismiss = Boolean.TRUE;
        fragment.dismissProgress();
        if (response != null) {
            // Example: code 124 skips the first two branches and shows the time-out failure, while
            // code 7 reaches the last branch and shows the generic error.
            int code = response.getCode();
            // Codes 1, 121 and 125 count as a denial, 120 and 124 as a time-out
            if (code == 0) {
                fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.authentication_authorization_success), dismiss);
                StatusInfoRequest request = new StatusInfoRequest("confirmed");
                // Sent after the message is shown but before the uuid is cleared below.
                fragment.viewModel.sendStatusInfo(request, fragment.notificationUuid);
            } else if (code == 1 || code == 121 || code == 125) {
                StatusInfoRequest request = new StatusInfoRequest("denied");
                fragment.viewModel.sendStatusInfo(request, fragment.notificationUuid);
                fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.authentication_authorization_success_deny), dismiss);
            } else if (code == 120 || code == 124) {
                fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authorization_time_out), dismiss);
            } else {
                fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), dismiss);
            }
            // Cleared only when a response arrived; a null response shows the error but leaves the
            // uuid set.
            fragment.notificationUuid = "";
        } else {
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), dismiss);
        }
    }

    public AuthStatusConsumer(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
