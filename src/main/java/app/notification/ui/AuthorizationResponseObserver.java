package app.notification.ui;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class AuthorizationResponseObserver implements androidx.lifecycle.Observer<CalligraphyResponse> {
  public final NotificationsFragment fragment;

  public AuthorizationResponseObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Turns the result code into a status banner. Accept and deny codes also report the outcome for
   * the current notification.
   */
  @Override public final void onChanged(CalligraphyResponse response) {
    Boolean shouldNotify = Boolean.FALSE;
    fragment.dismissProgress();
    int responseCode = response.getCode();
    switch (responseCode) {
      // Codes 1, 121 and 125 all count as a denial: "denied" is sent and a warning is shown.
      case 1:
      case 121:
      case 125:
        StatusInfoRequest body = new StatusInfoRequest("denied");
        fragment.viewModel.sendStatusInfo(body, fragment.notificationUuid);
        fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.authentication_authorization_success_deny), shouldNotify);
        break;
      // Timeout codes send nothing back and only show a failure banner.
      case 124:
      case 120:
        fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authorization_time_out), shouldNotify);
        fragment.notificationUuid = "";

        break;
      case 0:
        fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.authentication_authorization_success), shouldNotify);
        body = new StatusInfoRequest("confirmed");
        fragment.viewModel.sendStatusInfo(body, fragment.notificationUuid);
        break;
      default:
        fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.authentication_authorization_error), shouldNotify);
        fragment.notificationUuid = "";
    }
    // Every branch ends with the id cleared, so a later result cannot be reported against this
    // notification.
    fragment.notificationUuid = "";


  }
}
