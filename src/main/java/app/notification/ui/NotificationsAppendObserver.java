package app.notification.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class NotificationsAppendObserver implements d.p.q {
  public final NotificationsFragment fragment;

  public NotificationsAppendObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Appends a further page to notifications. Unlike the first load, it keeps the existing adapter
   * and hides only the bottom progress bar.
   */
  @Override public final void a(Object obj) {
    NotificationsFragment fragment = this.fragment;
    CalligraphyResponse response = (CalligraphyResponse) obj;
    fragment.binding.progressBar.setVisibility(View.GONE);
    if (response != null) {
      //add new items to list
      fragment.notifications.addAll(response.getData().getNotificationObject().getNotifications());
      fragment.adapter.a_4.a();
    } else {
      Snackbar.i(fragment.rootView, fragment.C(R.string.message_an_error_occurred), Snackbar.LENGTH_LONG).j();
    }
  }
}
