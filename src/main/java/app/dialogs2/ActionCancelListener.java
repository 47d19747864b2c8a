/*
 * Cancels its SingleActionDialog on click; Dialog.cancel() notifies any cancel listener and then
 * dismisses the dialog.
 */
package app.dialogs2;

import android.view.View;

public final class ActionCancelListener implements View.OnClickListener {
    public final SingleActionDialog dialog;

    public ActionCancelListener(SingleActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.cancel();
    }
}
