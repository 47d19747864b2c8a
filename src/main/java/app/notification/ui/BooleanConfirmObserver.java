package app.notification.ui;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

public final class BooleanConfirmObserver implements d.p.q {
  public final NotificationsFragment fragment;

  public BooleanConfirmObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The emitted Boolean picks the reply: true confirms and false denies. Either way the reply is
   * sent before the banner appears.
   */
  @Override public final void a(Object obj) {
    NotificationsFragment fragment = this.fragment;
    Boolean loading = (Boolean) obj;
    Boolean animated = Boolean.FALSE;
    fragment.hideLoading();
    if (loading) {
      StatusInfoRequest body = new StatusInfoRequest("confirmed");
      fragment.viewModel.sendStatusInfo(body, fragment.notificationId);
      fragment.showStatus(ResultStatus.SUCCESS, fragment.C(R.string.authentication_authorization_success), animated);
    } else {
      StatusInfoRequest body = new StatusInfoRequest("denied");
      fragment.viewModel.sendStatusInfo(body, fragment.notificationId);
      fragment.showStatus(ResultStatus.WARNING, fragment.C(R.string.authentication_authorization_success_deny), animated);
    }
    // The id is spent after one reply.
    fragment.notificationId = "";
  }
}
