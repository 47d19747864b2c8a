package app.ui.main;

import androidx.lifecycle.Observer;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class ResetAccountObserver implements Observer {
    public final MainFragment viewModel;

    public ResetAccountObserver(MainFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        MainFragment fragment = this.viewModel;
        CalligraphyResponse calligraphyResponse = (CalligraphyResponse) obj;
        // Only a null response passes FALSE as the last argument. Both coded responses pass TRUE.
        Boolean bool = Boolean.TRUE;
        fragment.dismissProgress();
        if (calligraphyResponse == null) {
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), Boolean.FALSE);
        } else if (calligraphyResponse.getCode() == 0) {
            fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.account_reset), bool);
        } else {
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), bool);
        }
    }
}
