package app.notification.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import notifications.ui.NotificationAdapter;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class NotificationsAppendObserver implements androidx.lifecycle.Observer {
  public final NotificationsFragment fragment;

  public NotificationsAppendObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Appends a further page to notifications. Unlike the first load, it keeps the existing adapter
   * and hides only the bottom progress bar.
   */
  @Override public final void onChanged(Object obj) {
    NotificationsFragment fragment = this.fragment;
    CalligraphyResponse response = (CalligraphyResponse) obj;
    fragment.binding.progressBar.setVisibility(View.GONE);
    if (response != null) {
      //add new items to list
      fragment.notifications.addAll(response.getData().getNotificationObject().getNotifications());
      // The unread adapter lists a filtered copy, so an adapter is set up again over the grown list.
      fragment.binding.recyclerView.swapAdapter(fragment.adapter = new NotificationAdapter(fragment.notifications, fragment, fragment.getContext(), fragment.readOnly), false);
    } else {
      Snackbar.make(fragment.rootView, fragment.getString(R.string.message_an_error_occurred), Snackbar.LENGTH_LONG).show();
    }
  }
}
