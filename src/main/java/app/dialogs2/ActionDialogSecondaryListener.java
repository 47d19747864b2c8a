/*
 * Passes the captured notification to the dialog's actionListener.onStatusChanged when
 * buttonConfirm is clicked; it does not close the dialog itself, and actionListener must be set by
 * then.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.presentation.model.Notification;

public final class ActionDialogSecondaryListener implements View.OnClickListener {
    public final ActionDialog dialog;
    public final Notification notification;

    public ActionDialogSecondaryListener(ActionDialog dialog, Notification notification) {
        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.actionListener.onStatusChanged(this.notification);
    }
}
