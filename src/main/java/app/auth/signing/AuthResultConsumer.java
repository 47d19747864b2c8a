/*
 * Turns a plain confirmed/denied flag into a status report for the current notification and a
 * success or warning message, then clears the notification uuid.
 */
package app.auth.signing;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class AuthResultConsumer implements androidx.lifecycle.Observer {
    public final BaseFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        // The value must be a non-null Boolean: the if below unboxes it, and a null would throw
        // NullPointerException.
        Boolean confirmed = (Boolean) obj;
        Boolean dismiss = Boolean.TRUE;
        fragment.dismissProgress();
        if (confirmed) {
            StatusInfoRequest request = new StatusInfoRequest("confirmed");
            // Unlike the consumers that read a response code, both branches here report a status.
            fragment.viewModel.sendStatusInfo(request, fragment.notificationUuid);
            fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.authentication_authorization_success), dismiss);
        } else {
            StatusInfoRequest request = new StatusInfoRequest("denied");
            fragment.viewModel.sendStatusInfo(request, fragment.notificationUuid);
            fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.authentication_authorization_success_deny), dismiss);
        }
        fragment.notificationUuid = "";
    }

    public AuthResultConsumer(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
