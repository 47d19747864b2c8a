package app.notification.ui;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class TokenCreationObserver implements d.p.q {
  public final NotificationsFragment fragment;

  public TokenCreationObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void a(Object obj) {
    NotificationsFragment fragment = this.fragment;
    CalligraphyResponse response = (CalligraphyResponse) obj;
    Boolean animated = Boolean.FALSE;
    fragment.hideLoading();
    if (response != null) {
      // Success shows no banner here. It only sets tokenCreated and confirms the notification.
      if (response.getCode() == 0) {
        fragment.tokenCreated = true;
        StatusInfoRequest body = new StatusInfoRequest("confirmed");
        fragment.viewModel.sendStatusInfo(body, fragment.notificationId);
      } else if (response.getCode() == 1) {
        fragment.showStatus(ResultStatus.WARNING, fragment.C(R.string.creating_token_denied), animated);
      } else {
        fragment.showStatus(ResultStatus.FAIL, fragment.C(R.string.authentication_authorization_error), animated);
      }

    } else {
      fragment.showStatus(ResultStatus.FAIL, fragment.C(R.string.authentication_authorization_error), animated);
    }
    // Reset on every path, including the success path that has already sent its report.
    fragment.notificationId = "";
  }
}
