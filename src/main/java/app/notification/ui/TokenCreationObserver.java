package app.notification.ui;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class TokenCreationObserver implements androidx.lifecycle.Observer<CalligraphyResponse> {
  public final NotificationsFragment fragment;

  public TokenCreationObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onChanged(CalligraphyResponse response) {
    Boolean shouldNotify = Boolean.FALSE;
    fragment.dismissProgress();
    if (response != null) {
      // Success shows no banner here. It only sets endEntityCreated and confirms the notification.
      if (response.getCode() == 0) {
        fragment.endEntityCreated = true;
        StatusInfoRequest body = new StatusInfoRequest("confirmed");
        fragment.viewModel.sendStatusInfo(body, fragment.notificationUuid);
      } else if (response.getCode() == 1) {
        fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.creating_token_denied), shouldNotify);
      } else {
        fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), shouldNotify);
      }

    } else {
      fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), shouldNotify);
    }
    // Reset on every path, including the success path that has already sent its report.
    fragment.notificationUuid = "";
  }
}
