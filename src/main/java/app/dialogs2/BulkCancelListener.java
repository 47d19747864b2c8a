/*
 * Cancels its BulkActionDialog when the close image is clicked, firing any cancel listener before
 * dismissal.
 */
package app.dialogs2;

import android.view.View;

public final class BulkCancelListener implements View.OnClickListener {
    public final BulkActionDialog dialog;

    public BulkCancelListener(BulkActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.cancel();
    }
}
