/*
 * Listener for a WarningDialog's Got It button; a click simply dismisses the dialog, with no
 * debounce.
 */
package app.dialogs;

import android.view.View;

public final class GotItClickListener implements View.OnClickListener {

    public final WarningDialog dialog;

    public GotItClickListener(WarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
