/*
 * For SingleActionDialog, hands the notification captured at construction to
 * actionListener.onNotificationDismissed on a buttonCancel click, reading actionListener only at
 * click time, so it can be set after wiring.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.presentation.model.Notification;

public final class ActionPrimaryListener implements View.OnClickListener {
    public final SingleActionDialog dialog;
    public final Notification notification;

    public ActionPrimaryListener(SingleActionDialog dialog, Notification notification) {
        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.actionListener.onNotificationDismissed(notification);
    }
}
