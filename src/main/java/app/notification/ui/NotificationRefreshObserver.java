package app.notification.ui;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class NotificationRefreshObserver implements androidx.lifecycle.Observer<CalligraphyResponse> {
  public final NotificationsFragment fragment;

  public NotificationRefreshObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onChanged(CalligraphyResponse response) {
    fragment.dismissProgress();

    // On success both tabs reload: this fragment first, then its sibling through the container, so
    // the read and unread lists stay in step.
    if (response != null) {
      fragment.reloadNotifications();

      // The cast requires parentCallback to be the container's ReadStateListener.
      if (fragment.readOnly) {
        ((NotificationContainerFragment.ReadStateListener) fragment.parentCallback).container.unreadFragment.reloadNotifications();
      } else {
        ((NotificationContainerFragment.ReadStateListener) fragment.parentCallback).container.readFragment.reloadNotifications();
      }
    }
  }
}
