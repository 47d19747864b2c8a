package app.notification.ui;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class ReissueCertificateObserver implements androidx.lifecycle.Observer<CalligraphyResponse> {
  public final NotificationsFragment fragment;

  public ReissueCertificateObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Only code 0 confirms the notification. Any other code, or a null response, shows the generic
   * error and sends nothing.
   */
  @Override public final void onChanged(CalligraphyResponse response) {
    Boolean shouldNotify = Boolean.FALSE;
    fragment.dismissProgress();
    if (response != null) {
      if (response.getCode() == 0) {
        fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.reissue_certificate_success), shouldNotify);
        StatusInfoRequest body = new StatusInfoRequest("confirmed");
        fragment.viewModel.sendStatusInfo(body, fragment.notificationUuid);
      } else {
        fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), shouldNotify);
      }
    } else {
      fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), shouldNotify);
    }

    // Cleared on every path, so this result cannot be reported again for the same id.
    fragment.notificationUuid = "";
  }
}
