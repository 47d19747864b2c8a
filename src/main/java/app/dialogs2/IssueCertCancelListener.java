/*
 * Cancels its IssueCertDialog when the close image is clicked, notifying any cancel listener
 * before it dismisses.
 */
package app.dialogs2;

import android.view.View;

public final class IssueCertCancelListener implements View.OnClickListener {
    public final IssueCertDialog dialog;

    public IssueCertCancelListener(IssueCertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.cancel();
    }
}
