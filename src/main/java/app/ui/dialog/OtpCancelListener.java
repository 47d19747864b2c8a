/*
 * Dismisses the OTP dialog when its cancel image is clicked; once the dialog is no longer showing,
 * the refresh task stops reposting itself.
 */
package app.ui.dialog;

import android.view.View;

public final class OtpCancelListener implements View.OnClickListener {
  public final OtpDialog dialog;

  public OtpCancelListener(OtpDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    dialog.dismiss();
  }
}
