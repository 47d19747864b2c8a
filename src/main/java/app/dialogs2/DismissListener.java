/*
 * Dismisses its AuthorizeActionDialog on click; unlike cancel(), dismiss() does not fire the
 * dialog's cancel listener.
 */
package app.dialogs2;

import android.view.View;

public final class DismissListener implements View.OnClickListener {
    public final AuthorizeActionDialog dialog;

    public DismissListener(AuthorizeActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
