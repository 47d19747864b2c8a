/*
 * Hands the captured notification to the BulkActionDialog's actionListener.onNotificationDismissed
 * on a buttonCancel click, without closing the dialog itself; actionListener must be set first.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.presentation.model.Notification;

public final class BulkPrimaryListener implements View.OnClickListener {
    public final BulkActionDialog dialog;
    public final Notification notification;

    public BulkPrimaryListener(BulkActionDialog dialog, Notification notification) {
        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.actionListener.onNotificationDismissed(notification);
    }
}
