package app.notification.ui;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class ReissueCertificateObserver implements d.p.q {
  public final NotificationsFragment fragment;

  public ReissueCertificateObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Only code 0 confirms the notification. Any other code, or a null response, shows the generic
   * error and sends nothing.
   */
  @Override public final void a(Object obj) {
    NotificationsFragment fragment = this.fragment;
    CalligraphyResponse response = (CalligraphyResponse) obj;
    Boolean animated = Boolean.FALSE;
    fragment.hideLoading();
    if (response != null) {
      if (response.getCode() == 0) {
        fragment.showStatus(ResultStatus.SUCCESS, fragment.C(R.string.reissue_certificate_success), animated);
        StatusInfoRequest body = new StatusInfoRequest("confirmed");
        fragment.viewModel.sendStatusInfo(body, fragment.notificationId);
      } else {
        fragment.showStatus(ResultStatus.FAIL, fragment.C(R.string.authentication_authorization_error), animated);
      }
    } else {
      fragment.showStatus(ResultStatus.FAIL, fragment.C(R.string.authentication_authorization_error), animated);
    }

    // Cleared on every path, so this result cannot be reported again for the same id.
    fragment.notificationId = "";
  }
}
