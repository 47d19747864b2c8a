package app.auth.signing;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

/**
 * Observer for certificate reissue results.
 * Handles the result of certificate reissue requests.
 */
public final class ReissueCertificateObserver implements androidx.lifecycle.Observer {
    /**
     * Reference to the base fragment.
     */
    public final BaseFragment fragment;

    /**
     * Creates a new ReissueCertificateObserver instance.
     *
     * @param fragment Reference to the base fragment
     */
    public ReissueCertificateObserver(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles certificate reissue results.
     * Updates UI based on reissue result.
     *
     * @param object The reissue result
     */
    @Override
    public final void onChanged(final Object object) {
        final CalligraphyResponse calligraphyResponse = (CalligraphyResponse) object;

        fragment.dismissProgress();
        if (calligraphyResponse != null) {
            if (calligraphyResponse.getCode() == 0) {
                // Reissue was successful
                fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.reissue_certificate_success), true);

                final StatusInfoRequest statusInfoRequest = new StatusInfoRequest("confirmed");
                fragment.viewModel.sendStatusInfo(statusInfoRequest, fragment.notificationUuid);
            } else {
                // Reissue failed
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
