package app.ui.main;

import java.util.Objects;

import d.p.q;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.BaseResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class UserDisabledObserver implements q {
    public final NotificationFragment viewModel;

    public UserDisabledObserver(NotificationFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(Object obj) {
        NotificationFragment fragment = this.viewModel;
        BaseResponse baseResponse = (BaseResponse) obj;
        Objects.requireNonNull(fragment);
        // Only a 401 whose message exactly equals "User temporarily disabled" is handled; every
        // other response is ignored. getMessage() must be non-null for a 401.
        if (baseResponse != null && baseResponse.getCode() == 401 && baseResponse.getMessage().equals("User temporarily disabled")) {
            fragment.hideLoading();
            fragment.showResult(ResultStatus.WARNING, fragment.C(R.string.user_disabled_warning), false);
        }
    }
}
