package app.notification.ui;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class BooleanConfirmObserver implements androidx.lifecycle.Observer<Boolean> {
  public final NotificationsFragment fragment;

  public BooleanConfirmObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The emitted Boolean picks the reply: true confirms and false denies. Either way the reply is
   * sent before the banner appears.
   */
  @Override public final void onChanged(Boolean confirmed) {
    Boolean shouldNotify = Boolean.FALSE;
    fragment.dismissProgress();
    if (confirmed) {
      StatusInfoRequest body = new StatusInfoRequest("confirmed");
      fragment.viewModel.sendStatusInfo(body, fragment.notificationUuid);
      fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.authentication_authorization_success), shouldNotify);
    } else {
      StatusInfoRequest body = new StatusInfoRequest("denied");
      fragment.viewModel.sendStatusInfo(body, fragment.notificationUuid);
      fragment.showResult(ResultStatus.WARNING, fragment.getString(R.string.authentication_authorization_success_deny), shouldNotify);
    }
    // The id is spent after one reply.
    fragment.notificationUuid = "";
  }
}
