/*
 * Delayed task that closes a ResultDialog and, when asked, tells the dialog's listener fragment to
 * enable refresh and fetch notifications.
 */
package app.dialogs;

import app.auth.signing.BaseFragment;
import app.auth.signing.ContextHolder;

public final class DismissAndNotifyRunnable implements Runnable {
    public final ResultDialog dialog;
    public final boolean shouldNotify;

    public DismissAndNotifyRunnable(ResultDialog dialog, boolean shouldNotify) {
        this.dialog = dialog;
        this.shouldNotify = shouldNotify;
    }

    @Override
    public final void run() {
        dialog.dismiss();
        if (shouldNotify) {
            // resultListener is read when the task runs, so it may be assigned any time before the
            // delay ends; a null listener skips the refresh.
            ContextHolder holder = dialog.resultListener;
            if (holder != null) {
                BaseFragment fragment = holder.fragment;
                fragment.refreshEnabled = true;
                fragment.viewModel.fetchNotifications("false", 0, 10);
            }
        }
    }
}
