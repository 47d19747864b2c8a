package app.notification.ui;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class AuthorizationResponseObserver implements d.p.q {
  public final NotificationsFragment fragment;

  public AuthorizationResponseObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Turns the result code into a status banner. Accept and deny codes also report the outcome for
   * the current notification.
   */
  @Override public final void a(Object obj) {
    NotificationsFragment fragment = this.fragment;
    CalligraphyResponse response = (CalligraphyResponse) obj;
    Boolean animated = Boolean.FALSE;
    fragment.hideLoading();
    int responseCode = response.getCode();
    switch (responseCode) {
      // Codes 1, 121 and 125 all count as a denial: "denied" is sent and a warning is shown.
      case 1:
      case 121:
      case 125:
        StatusInfoRequest body = new StatusInfoRequest("denied");
        fragment.viewModel.sendStatusInfo(body, fragment.notificationId);
        fragment.showStatus(ResultStatus.WARNING, fragment.C(R.string.authentication_authorization_success_deny), animated);
        break;
      // Timeout codes send nothing back and only show a failure banner.
      case 124:
      case 120:
        fragment.showStatus(ResultStatus.FAIL, fragment.C(R.string.authorization_time_out), animated);
        fragment.notificationId = "";

        break;
      case 0:
        fragment.showStatus(ResultStatus.SUCCESS, fragment.C(R.string.authentication_authorization_success), animated);
        body = new StatusInfoRequest("confirmed");
        fragment.viewModel.sendStatusInfo(body, fragment.notificationId);
        break;
      default:
        fragment.showStatus(ResultStatus.FAIL, fragment.C(R.string.authentication_authorization_error), animated);
        fragment.notificationId = "";
    }
    // Every branch ends with the id cleared, so a later result cannot be reported against this
    // notification.
    fragment.notificationId = "";


  }
}
