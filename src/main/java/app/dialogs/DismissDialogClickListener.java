/*
 * Click listener that dismisses its ConfirmationDialog without calling the dialog's callback; the
 * dialog attaches it to the close image.
 */
package app.dialogs;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final ConfirmationDialog dialog;

    public DismissDialogClickListener(ConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
