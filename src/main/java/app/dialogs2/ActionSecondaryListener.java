/*
 * For SingleActionDialog, hands the notification captured at construction to
 * actionListener.onStatusChanged on a buttonConfirm click; actionListener is read at click time
 * and must not be null then.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.presentation.model.Notification;

public final class ActionSecondaryListener implements View.OnClickListener {
    public final SingleActionDialog dialog;
    public final Notification notification;

    public ActionSecondaryListener(SingleActionDialog dialog, Notification notification) {
        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.actionListener.onStatusChanged(this.notification);
    }
}
