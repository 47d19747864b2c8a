/*
 * Dismisses its InfoDialog on click without going through cancel(), so no cancel listener is
 * notified.
 */
package app.dialogs2;

import android.view.View;

public final class DismissNotifListener implements View.OnClickListener {
    public final InfoDialog dialog;

    public DismissNotifListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
