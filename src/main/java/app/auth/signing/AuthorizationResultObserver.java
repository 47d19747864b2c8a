package app.auth.signing;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

/**
 * Observer for authorization results.
 * Sends the matching status and shows the result.
 */
public final class AuthorizationResultObserver implements androidx.lifecycle.Observer {
    /**
     * Reference to the base fragment.
     */
    public final BaseFragment fragment;

    /**
     * Creates a new AuthorizationResultObserver instance.
     *
     * @param fragment Reference to the base fragment
     */
    public AuthorizationResultObserver(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles authorization results.
     * Updates UI based on authorization result.
     *
     * @param object The authorization result
     */
    @Override
    public final void onChanged(final Object object) {
        final CalligraphyResponse calligraphyResponse = (CalligraphyResponse) object;

        fragment.dismissProgress();

        if (calligraphyResponse != null) {
            if (calligraphyResponse.getCode() == 0) {
                // Authorization was successful
                final StatusInfoRequest statusInfoRequest = new StatusInfoRequest("confirmed");
                fragment.viewModel.sendStatusInfo(statusInfoRequest, fragment.notificationUuid);

                if (fragment.currentNotification != null && fragment.currentNotification.getOrigin().equalsIgnoreCase("timestamp")) {
                    fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.authentication_authorization_success), true);
                }
            } else if (calligraphyResponse.getCode() == 1) {
                // Authorization was denied
                final StatusInfoRequest statusInfoRequest = new StatusInfoRequest("denied");
                fragment.viewModel.sendStatusInfo(statusInfoRequest, fragment.notificationUuid);
                fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.authentication_authorization_success_deny), true);
            } else {
                // Authorization failed
                fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), true);
            }
        } else {
            // No response received
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), true);
        }

        // Clear pending status
        fragment.notificationUuid = "";
    }
}
