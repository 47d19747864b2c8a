/*
 * Shows the outcome of declining a request. Code 0 means the denial went through, so a warning is
 * shown and "denied" is reported for the current notification; anything else, including a null
 * response, shows the generic error.
 */
package app.auth.signing;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class AuthDeniedConsumer implements androidx.lifecycle.Observer {
    public final BaseFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        CalligraphyResponse response = (CalligraphyResponse) obj;
        Boolean dismiss = Boolean.TRUE;
        fragment.dismissProgress();
        if (response != null) {
            if (response.getCode() == 0) {
                fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.creating_token_denied), dismiss);
                StatusInfoRequest request = new StatusInfoRequest("denied");
                fragment.viewModel.sendStatusInfo(request, fragment.notificationUuid);
            } else {
                fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), dismiss);
            }
        } else {
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), dismiss);
        }
        // Cleared on every path, after any status request has already read it, so later consumers
        // do not reuse it.
        fragment.notificationUuid = "";
    }

    public AuthDeniedConsumer(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
