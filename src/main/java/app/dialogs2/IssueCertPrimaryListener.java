/*
 * Passes the notification captured at construction to the IssueCertDialog's
 * actionListener.onNotificationDismissed on a buttonCancel click; actionListener is read then, so
 * it must be set beforehand.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.presentation.model.Notification;

public final class IssueCertPrimaryListener implements View.OnClickListener {
    public final IssueCertDialog dialog;
    public final Notification notification;

    public IssueCertPrimaryListener(IssueCertDialog dialog, Notification notification) {
        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.actionListener.onNotificationDismissed(notification);
    }
}
