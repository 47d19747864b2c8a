package app.notification.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.Notification;

public final class NotificationsAppendObserver implements androidx.lifecycle.Observer<CalligraphyResponse> {
  public final NotificationsFragment fragment;

  public NotificationsAppendObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Appends a further page to notifications. Unlike the first load, it keeps the existing adapter
   * and hides only the bottom progress bar.
   */
  @Override public final void onChanged(CalligraphyResponse response) {
    fragment.binding.progressBar.setVisibility(View.GONE);
    if (response != null) {
      ArrayList<Notification> page = response.getData().getNotificationObject().getNotifications();
      NotificationsLoadObserver.parsePayloads(page);
      //add new items to list
      fragment.notifications.addAll(page);
      // The unread adapter lists a filtered copy, which grows by the same rows.
      if (fragment.adapter.notifications != fragment.notifications) {
        fragment.adapter.notifications.addAll(page);
      }
      fragment.adapter.notifyDataSetChanged();
    } else {
      Snackbar.make(fragment.rootView, fragment.getString(R.string.message_an_error_occurred), Snackbar.LENGTH_LONG).show();
    }
  }
}
