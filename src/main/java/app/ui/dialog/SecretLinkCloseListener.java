/*
 * Dismisses the secret link dialog when its close image is clicked, with the same effect as the
 * cancel button.
 */
package app.ui.dialog;

import android.view.View;

public final class SecretLinkCloseListener implements View.OnClickListener {
  public final SecretLinkDialog dialog;

  public SecretLinkCloseListener(SecretLinkDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    dialog.dismiss();
  }
}
