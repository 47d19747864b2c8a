/*
 * Told which dialog stopped; both dialogs here call it from onStop.
 */
package app.dialogs.callbacks;

import android.app.Dialog;

public interface DialogDismissListener {
    void onDismiss(final Dialog dialog);
}
