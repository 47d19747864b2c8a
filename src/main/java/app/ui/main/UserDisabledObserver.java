/*
 * Shows user_disabled_warning on NotificationFragment only for a non-null response with code 401
 * and the exact message "User temporarily disabled". Any other response leaves both the screen and
 * progress untouched.
 */
package app.ui.main;

import java.util.Objects;

import androidx.lifecycle.Observer;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.BaseResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class UserDisabledObserver implements Observer {
    public final NotificationFragment fragment;

    public UserDisabledObserver(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        BaseResponse baseResponse = (BaseResponse) obj;
        Objects.requireNonNull(fragment);
        // The message comparison is exact and case-sensitive, and getMessage must be non-null
        // whenever the code is 401.
        if (baseResponse != null && baseResponse.getCode() == 401 && baseResponse.getMessage().equals("User temporarily disabled")) {
            fragment.dismissProgress();
            fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.user_disabled_warning), false);
        }
    }
}
