/*
 * Dismisses the secret link dialog when its cancel button is clicked, so the typed link is never
 * used.
 */
package app.ui.dialog;

import android.view.View;

public final class SecretLinkCancelListener implements View.OnClickListener {
  public final SecretLinkDialog dialog;

  public SecretLinkCancelListener(SecretLinkDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    dialog.dismiss();
  }
}
