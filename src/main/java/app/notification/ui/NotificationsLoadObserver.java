package app.notification.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import notifications.ui.NotificationAdapter;

import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.utils.CommonUtils;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.Notification;
import rs.netset.secureauth.presentation.model.PayloadData;

public final class NotificationsLoadObserver implements androidx.lifecycle.Observer<CalligraphyResponse> {
  public final NotificationsFragment fragment;

  public NotificationsLoadObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Rebuilds the whole list from a fresh first page: parses payloads, filters, then installs a new
   * adapter and layout manager.
   */
  @Override public final void onChanged(CalligraphyResponse response) {
    fragment.dismissProgress();
    if (response != null) {
      // Missing data or a missing notification list is handled like a failed request: only the
      // error snackbar shows and the current list stays.
      if (response.getData() != null && response.getData().getNotificationObject().getNotifications() != null) {
        fragment.notifications = response.getData().getNotificationObject().getNotifications();
        parsePayloads(fragment.notifications);
        // The unread tab (readOnly false) drops expired entries into a new list. The read tab
        // displays the full list object itself.
        if (!fragment.readOnly) {
          ArrayList<Notification> allNotifications = fragment.notifications;
          fragment.displayedNotifications = new ArrayList<>();
          for (Notification notification : allNotifications) {
            if (!notification.getExpired()) {
              fragment.displayedNotifications.add(notification);
            }
          }
          fragment.displayedNotifications = fragment.displayedNotifications;
        } else {
          fragment.displayedNotifications = fragment.notifications;
        }

        fragment.adapter = new NotificationAdapter(fragment.displayedNotifications, fragment, fragment.getContext(), fragment.readOnly);
        fragment.binding.recyclerView.setAdapter(fragment.adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.activity);
        fragment.binding.recyclerView.setLayoutManager(layoutManager);
        fragment.binding.recyclerView.setNestedScrollingEnabled(false);
        // totalCount arrives as a string. parseInt throws unless it is a plain integer; for
        // example "120" becomes 120. Paging stops against this value.
        fragment.totalCount = Integer.parseInt(response.getData().getNotificationObject().getTotalCount());
        // The empty-state text follows the filtered list, so an unread page holding only expired
        // items still shows it.
        if (fragment.displayedNotifications.size() == 0) {
          fragment.binding.tvNoData.setVisibility(View.VISIBLE);
        } else {
          fragment.binding.tvNoData.setVisibility(View.GONE);
        }
      } else {
        Snackbar.make(fragment.rootView, fragment.getString(R.string.message_an_error_occurred), Snackbar.LENGTH_LONG).show();
      }
    } else {
      Snackbar.make(fragment.rootView, fragment.getString(R.string.message_an_error_occurred), Snackbar.LENGTH_LONG).show();
    }
  }

  /** Parses each notification's payload, as every page of the list needs. */
  static void parsePayloads(ArrayList<Notification> notifications) {
    for (Notification notification : notifications) {
      // Null or empty payload strings are skipped, so only non-empty text is parsed into
      // PayloadData.
      if (notification.getPayload() != null && !notification.getPayload().equals("")) {
        notification.setPayloadObject(CommonUtils.fromJSON(notification.getPayload(), PayloadData.class));
        // The nested CSR request is a JSON string in its own right. It is parsed in a second
        // pass, only when present and non-empty.
        if (notification.getPayloadObject().getData().getKeyData() != null && notification.getPayloadObject().getData().getKeyData().getCsrAdReq() != null && !notification.getPayloadObject().getData().getKeyData().getCsrAdReq().isEmpty()) {
          notification.getPayloadObject().getData().getKeyData().setCsrAdReqData(CommonUtils.fromJSON(notification.getPayloadObject().getData().getKeyData().getCsrAdReq(), CsrADReq.class));
        }
      }
    }
  }
}
