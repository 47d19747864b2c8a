/*
 * Handles the result of activating a scanned account on MainFragment. A null response or a nonzero
 * code dismisses progress and shows the account_not_set_up failure. Code 0 rebuilds the secure API
 * service and restores the session; this observer does not dismiss progress on that path.
 */
package app.ui.main;

import java.util.Objects;

import app.network.api.http.client.config.HttpConfigs;

import app.api.SecureAuthApi;
import app.otp.OtpAccount;

import androidx.lifecycle.Observer;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class AccountSetupObserver implements Observer {
    public final MainFragment fragment;

    public AccountSetupObserver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CalligraphyResponse calligraphyResponse = (CalligraphyResponse) obj;
        Objects.requireNonNull(fragment);
        Boolean bool = Boolean.FALSE;
        if (calligraphyResponse == null) {
            fragment.dismissProgress();
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.account_not_set_up), bool);
        } else if (calligraphyResponse.getCode() == 0) {
            OtpViewModel otpViewModel = fragment.viewModel;
            Objects.requireNonNull(otpViewModel);
            // Clears the shared static client, so the service created next comes from a new
            // getSecureRetrofit call with the view model's context.
            HttpConfigs.secureRetrofit = null;
            otpViewModel.secureApiService = HttpConfigs.getSecureRetrofit(otpViewModel.context).create(SecureAuthApi.class);
            // When the fragment holds no pending account, restoreSession is called with null.
            if (fragment.pendingOtp != null) {
                fragment.viewModel.restoreSession(fragment.pendingOtp);
            } else {
                fragment.viewModel.restoreSession((OtpAccount) null);
            }
        } else {
            fragment.dismissProgress();
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.account_not_set_up), bool);
        }
    }
}
