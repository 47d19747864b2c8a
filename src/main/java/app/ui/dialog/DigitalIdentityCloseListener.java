/*
 * Closes the dialog held by the digital identity dialog's close listener when the close image is
 * clicked, with a rate limit kept in a timestamp on the owning fragment. The close listener is
 * read at click time, so it must already hold a DialogActionListener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;

import app.auth.signing.BaseFragment;
import app.ui.main.DialogActionListener;

public final class DigitalIdentityCloseListener implements View.OnClickListener {
  public final DigitalIdentityDialog dialog;

  public DigitalIdentityCloseListener(DigitalIdentityDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    DialogActionListener listener = (DialogActionListener) dialog.closeListener;
    BaseFragment fragment = listener.fragment;
    Dialog shownDialog = listener.dialog;
    // Ignore clicks that follow the previous one within a second
    if (SystemClock.elapsedRealtime() - fragment.lastRefreshTime >= 1000L) {
      // The time is stamped before hiding, so a second click 400 ms later fails the check and does
      // nothing.
      fragment.lastRefreshTime = SystemClock.elapsedRealtime();
      fragment.setDialogVisible(false, shownDialog);
      shownDialog.dismiss();
    }
  }
}
