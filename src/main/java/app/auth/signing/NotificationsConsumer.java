/*
 * Processes a fetched notification list. It refreshes the reminder, sets the app badge and stored
 * count from the pending notifications, and tells the action callback whether any notification is
 * still live. It then parses each pending payload and opens the first pending notification.
 * Nothing runs unless the response, its data and its notification list are all present; progress
 * is dismissed in every case.
 */
package app.auth.signing;

import java.util.ArrayList;

import app.dialogs.callbacks.ReminderCallback;

import me.leolin.shortcutbadger.ShortcutBadger;

import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.utils.CommonUtils;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.Notification;
import rs.netset.secureauth.presentation.model.PayloadData;

public final class NotificationsConsumer implements androidx.lifecycle.Observer {
    public final BaseFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        CalligraphyResponse response = (CalligraphyResponse) obj;
        fragment.dismissProgress();
        if (response != null && response.getData() != null
                && response.getData().getNotificationObject().getNotifications() != null) {
            ReminderCallback reminderCallback = fragment.reminderCallback;
            if (reminderCallback != null) {
                reminderCallback.onRefresh();
            }
            // The count, the parsing and the opening use this filtered list, while the badge flag
            // below looks at the full unfiltered list.
            ArrayList<Notification> list = fragment.filterPending(response.getData().getNotificationObject().getNotifications());
            ShortcutBadger.applyCount(fragment.getContext(), list.size());
            fragment.getPreferences().writeInt("notification_number", list.size());
            if (fragment.actionCallback != null) {
                if (response.getData().getNotificationObject().getNotifications().size() > 0) {
                    // Starts false and is raised at most once: with [expired, not expired] the
                    // callback receives false, then true; with only expired notifications it
                    // receives just false.
                    fragment.actionCallback.onBadgeChanged(false);
                    // Active again as soon as one notification has not expired
                    for (Notification notification : response.getData().getNotificationObject().getNotifications()) {
                        if (!notification.getExpired()) {
                            fragment.actionCallback.onBadgeChanged(true);
                            break;
                        }
                    }
                } else {
                    fragment.actionCallback.onBadgeChanged(false);
                }
            }
            for (Notification notification : list) {
                // Empty or missing payloads are left unparsed; a parsed payload whose key data has
                // a non-empty CSR string also gets that string parsed into a CsrADReq.
                if (notification.getPayload() != null && !notification.getPayload().equals("")) {
                    notification.setPayloadObject(CommonUtils.fromJSON(notification.getPayload(), PayloadData.class));
                    if (notification.getPayloadObject().getData().getKeyData() != null
                            && notification.getPayloadObject().getData().getKeyData().getCsrAdReq() != null
                            && !notification.getPayloadObject().getData().getKeyData().getCsrAdReq().isEmpty()) {
                        notification.getPayloadObject().getData().getKeyData()
                                .setCsrAdReqData(CommonUtils.fromJSON(notification.getPayloadObject().getData()
                                .getKeyData().getCsrAdReq(), CsrADReq.class));
                    }
                }
            }
            // Parsing runs before this, so the notification handed over already carries its
            // payload objects.
            if (list.size() > 0) {
                fragment.handleNotification(list.get(0));
            }
        }
    }

    public NotificationsConsumer(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
