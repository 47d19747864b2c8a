/*
 * Passes the captured notification to the dialog's actionListener.onNotificationDismissed when
 * buttonCancel is clicked; it does not close the dialog itself, and actionListener must be set by
 * then.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.presentation.model.Notification;

public final class ActionDialogPrimaryListener implements View.OnClickListener {
    public final ActionDialog dialog;
    public final Notification notification;

    public ActionDialogPrimaryListener(ActionDialog dialog, Notification notification) {
        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.actionListener.onNotificationDismissed(notification);
    }
}
