package app.notification.ui;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class TokenDenialObserver implements androidx.lifecycle.Observer<CalligraphyResponse> {
  public final NotificationsFragment fragment;

  public TokenDenialObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onChanged(CalligraphyResponse response) {
    Boolean shouldNotify = Boolean.FALSE;
    fragment.dismissProgress();
    if (response != null) {
      // Code 0 means the denial succeeded. It shows a warning rather than a success and reports
      // "denied" for the notification.
      if (response.getCode() == 0) {
        fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.creating_token_denied), shouldNotify);
        StatusInfoRequest body = new StatusInfoRequest("denied");
        fragment.viewModel.sendStatusInfo(body, fragment.notificationUuid);
      } else {
        fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), shouldNotify);
      }
    } else {
      fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), shouldNotify);
    }
    // Cleared whatever the outcome, so the id is not reused by a later report.
    fragment.notificationUuid = "";

  }
}
