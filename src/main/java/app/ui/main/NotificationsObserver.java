/*
 * Processes the notification list from the server for NotificationFragment. It keeps what
 * filterPending returns and publishes that count to the launcher badge and to preferences. It
 * updates the menu icon from the unfiltered list and parses each kept notification's JSON payload
 * into PayloadData, plus a nested CsrADReq when present. It then handles the first kept
 * notification. A null response, a missing data block or a missing list shows the generic error
 * snackbar.
 */
package app.ui.main;

import android.content.Context;
import android.view.MenuItem;

import com.google.android.material.snackbar.Snackbar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.utils.CommonUtils;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.Notification;
import rs.netset.secureauth.presentation.model.PayloadData;

public final class NotificationsObserver implements Observer {
    public final NotificationFragment fragment;

    public NotificationsObserver(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CalligraphyResponse response = (CalligraphyResponse) obj;
        fragment.dismissProgress();
        if (response == null) {
            Snackbar.make(fragment.rootView, fragment.getString(R.string.message_an_error_occurred), Snackbar.LENGTH_LONG).show();
            return;
        }
        // Only data and the list are checked for null; getNotificationObject is assumed present.
        if (response.getData() == null || response.getData().getNotificationObject().getNotifications() == null) {
            Snackbar.make(fragment.rootView, fragment.getString(R.string.message_an_error_occurred), Snackbar.LENGTH_LONG).show();
            return;
        }
        // The count and the handling use this filtered list, while the icon check below looks at
        // the full list.
        ArrayList<Notification> list = fragment.filterPending(response.getData().getNotificationObject().getNotifications());
        // For example, five notifications of which filterPending keeps two set both the badge and
        // notification_number to 2.
        ShortcutBadger.applyCount(fragment.getContext(), list.size());
        fragment.getPreferences().writeInt("notification_number", list.size());
        // Highlight the menu icon when a notification has not expired, reset it when there are none
        if (response.getData().getNotificationObject().getNotifications().size() > 0) {
            // The loop stops at the first unexpired entry. If every entry has expired, the icon is
            // left as it was, and a menu with no items is skipped.
            for (Notification notification : response.getData().getNotificationObject().getNotifications()) {
                if (!notification.getExpired()) {
                    if (fragment.menu.size() > 0) {
                        fragment.showNewNotificationIcon(fragment.menu);
                    }
                    break;
                }
            }
        } else if (fragment.menu.size() > 0) {
            // An empty list resets the first menu item to the plain white icon.
            MenuItem item = fragment.menu.getItem(0);
            Context context = fragment.requireContext();
            item.setIcon(ContextCompat.getDrawable(context, R.drawable.white_notificationicon));
        }
        for (Notification notification : list) {
            // Null or empty payloads are skipped, leaving payloadObject unset on those
            // notifications.
            if (notification.getPayload() != null && !notification.getPayload().equals("")) {
                notification.setPayloadObject(CommonUtils.fromJSON(notification.getPayload(), PayloadData.class));
                if (notification.getPayloadObject().getData().getKeyData() != null
                        && notification.getPayloadObject().getData().getKeyData().getCsrAdReq() != null
                        && !notification.getPayloadObject().getData().getKeyData().getCsrAdReq().isEmpty()) {
                    // csrAdReq is itself a JSON string, so it is parsed a second time into
                    // CsrADReq.
                    notification.getPayloadObject().getData().getKeyData()
                            .setCsrAdReqData(CommonUtils.fromJSON(notification.getPayloadObject().getData()
                            .getKeyData().getCsrAdReq(), CsrADReq.class));
                }
            }
        }
        if (list.size() > 0) {
            // Only the first kept notification is handled in this pass.
            fragment.handleNotification(list.get(0));
        } else {
            Snackbar.make(fragment.rootView, fragment.getString(R.string.no_pending_notification), Snackbar.LENGTH_LONG).show();
        }
    }
}
