/*
 * Cancels its ActionDialog when the close image is clicked; cancel() fires any cancel listener and
 * then dismisses.
 */
package app.dialogs2;

import android.view.View;

public final class ActionDialogCancelListener implements View.OnClickListener {
    public final ActionDialog dialog;

    public ActionDialogCancelListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.cancel();
    }
}
