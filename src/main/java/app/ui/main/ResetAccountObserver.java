package app.ui.main;

import androidx.lifecycle.Observer;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class ResetAccountObserver implements Observer {
    public final MainFragment fragment;

    public ResetAccountObserver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CalligraphyResponse calligraphyResponse = (CalligraphyResponse) obj;
        // A null response passes FALSE as the last argument, a failed coded response TRUE.
        Boolean bool = Boolean.TRUE;
        fragment.dismissProgress();
        if (calligraphyResponse == null) {
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), Boolean.FALSE);
        } else if (calligraphyResponse.getCode() == 0) {
            // The server dropped the device, so the app starts over at scanning and MainFragment
            // shows the account_reset warning.
            fragment.getPreferences().writeBoolean("has_confirmed", false);
            fragment.getPreferences().writeBoolean("is_otp_state", false);
            fragment.navigateToMain("account_reset");
        } else {
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), bool);
        }
    }
}
