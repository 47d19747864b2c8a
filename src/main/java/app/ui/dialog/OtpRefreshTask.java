/*
 * Redraws the OTP dialog's code and countdown, then posts itself again a second later while the
 * dialog is showing. TOTP and STEAM accounts get a fresh code and ring; every other type hides the
 * ring and first loads its counter from storage.
 */
package app.ui.dialog;

import android.view.View;

import app.otp.OtpAccount;

public class OtpRefreshTask implements Runnable {
  public final OtpDialog dialog;

  public OtpRefreshTask(OtpDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if(this.dialog.account != null && this.dialog.views.tvSync != null) {
      // Counts the seconds left in the current period: at 95,000 ms with a 30 s period, 95 % 30 is
      // 5, so 25 seconds remain.
      long timeToChange = this.dialog.account.period - this.dialog.getSyncedTime() / 1000L % this.dialog.account.period;

      int timeLeft = (int)timeToChange;
      if(this.dialog.account.type != OtpAccount.Type.TOTP && this.dialog.account.type != OtpAccount.Type.STEAM) {
        this.dialog.views.circleView.setVisibility(View.INVISIBLE);
        this.dialog.account.counter = this.dialog.storage.readLong("hotp_counter");
        this.dialog.account.refresh(this.dialog.getSyncedTime());
        this.dialog.views.tvSync.setText(this.dialog.account.code);
      } else {
        this.dialog.account.refresh(this.dialog.getSyncedTime());
        this.dialog.views.tvSync.setText(this.dialog.account.code);
        this.dialog.views.circleView.setMaxValue(this.dialog.account.period);
        this.dialog.views.circleView.setMaxValueAllowed(this.dialog.account.period);
        this.dialog.views.circleView.setText(String.valueOf(timeLeft));
        // The ring fills with the seconds already used, 5 of 30 in that example, while its text
        // shows the 25 left.
        this.dialog.views.circleView.setValue(this.dialog.account.period - timeLeft);
        this.dialog.views.circleView.setVisibility(View.VISIBLE);
      }
    }

    // The next refresh is due in a second only while the dialog shows; a closed one is let go.
    if(this.dialog.isShowing()) {
      this.dialog.handler.postDelayed(this, 1000L);
    }
  }
}
