package app.history.dialogs;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;

import app.auth.signing.BaseFragment;
import app.ui.history.SigningDialogListener;

/**
 * A listener for closing the ActionDetailsDialog with throttling to prevent multiple rapid clicks.
 * This class implements {@link View.OnClickListener},
 * and is used to close the ActionDetailsDialog with throttling to prevent multiple rapid clicks.
 */
public final class ThrottledCloseListener implements View.OnClickListener {

    /**
     * Its listener must be a SigningDialogListener by the time of a click, or the cast in onClick
     * fails.
     */
    public final ActionDetailsDialog dialog;

    public ThrottledCloseListener(ActionDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // listener is not set by the dialog's constructor, so it must be assigned before the close
        // button can be tapped.
        ActionDetailsDialog.ActionDetailsListener actionDetailsListener = dialog.listener;
        SigningDialogListener signingDialogListener = (SigningDialogListener) actionDetailsListener;
        BaseFragment fragment = signingDialogListener.fragment;
        // This is the dialog held by the listener, which need not be the same object as the one
        // above.
        Dialog shownDialog = signingDialogListener.dialog;
        // Ignore clicks that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - fragment.lastRefreshTime >= 1000L) {
            // elapsedRealtime is monotonic, so changes to the wall clock cannot block or allow
            // clicks.
            fragment.lastRefreshTime = SystemClock.elapsedRealtime();
            // The fragment is marked as having no dialog before the dismiss, matching the order
            // used by the other close paths.
            fragment.setDialogVisible(false, shownDialog);
            shownDialog.dismiss();
        }
    }
}
