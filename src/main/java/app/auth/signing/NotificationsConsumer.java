package app.auth.signing;

import java.util.ArrayList;

import app.ui.main.ProgressListener;

import app.notification.ui.ReadStateListener;

import app.dialogs.callbacks.ReminderCallback;

import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.utils.CommonUtils;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.Notification;
import rs.netset.secureauth.presentation.model.PayloadData;

public final class NotificationsConsumer implements d.p.q {
    public final BaseFragment fragment;

    @Override
    public final void a(Object obj) {
        BaseFragment fragment = this.fragment;
        CalligraphyResponse response = (CalligraphyResponse) obj;
        fragment.hideProgress();
        if (response != null && response.getData() != null
                && response.getData().getNotificationObject().getNotifications() != null) {
            ReminderCallback reminderCallback = fragment.reminderCallback;
            if (reminderCallback != null) {
                ((ReadStateListener) reminderCallback).onRead();
            }
            ArrayList<Notification> list = fragment.filterNotifications(response.getData().getNotificationObject().getNotifications());
            k.a.a.b.a(fragment.getContext(), list.size());
            fragment.getPreferences().putInt("notification_number", list.size());
            if (fragment.progressListener != null) {
                if (response.getData().getNotificationObject().getNotifications().size() > 0) {
                    ((ProgressListener) fragment.progressListener).setActive(false);
                    // Active again as soon as one notification has not expired
                    for (Notification notification : response.getData().getNotificationObject().getNotifications()) {
                        if (!notification.getExpired()) {
                            ((ProgressListener) fragment.progressListener).setActive(true);
                            break;
                        }
                    }
                } else {
                    ((ProgressListener) fragment.progressListener).setActive(false);
                }
            }
            for (Notification notification : list) {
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
            if (list.size() > 0) {
                fragment.showNotification(list.get(0));
            }
        }
    }

    public NotificationsConsumer(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
