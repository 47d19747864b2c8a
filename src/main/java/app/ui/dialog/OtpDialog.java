/*
 * Shows an OTP account's current code with a countdown ring that is redrawn once a second. The
 * constructor inflates and checks the views, keeps them in a CircleBinding, wires the cancel image
 * and posts the first OtpRefreshTask to its Handler. That task reads the views, account, storage
 * and getSyncedTime from this dialog and posts itself again. Sync timestamps kept in
 * SecurePreferences let the codes follow the server clock when the phone is more than a second
 * off.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import java.util.Calendar;

import app.otp.OtpAccount;
import app.storage.prefs.SecurePreferences;
import app.ui.binding.CircleBinding;
import app.dialogs.StatusDialog;

import rs.netset.secureauth.R;

public class OtpDialog extends StatusDialog {
  public final CircleBinding views;

  /**
   * Holds the server and phone timestamps from the last sync and, for counter-based accounts, the
   * HOTP counter that OtpRefreshTask reads.
   */
  public final SecurePreferences storage;

  public final OtpAccount account;

  /**
   * This is created in the constructor on the constructing thread, so the refresh task runs on
   * that thread's Looper.
   */
  public Handler handler;

  public OtpDialog(Context context, OtpAccount account) {
    super(context);
    View view = getLayoutInflater().inflate(R.layout.dialog_otp, null);
    this.account = account;
    this.storage = new SecurePreferences(context);
    setContentView(view);
    int missingId = R.id.circleViewDialog;
    CircleProgressView circleProgressView = (CircleProgressView)view.findViewById(R.id.circleViewDialog);
    if (circleProgressView != null) {
      missingId = R.id.imageViewCancel;
      ImageView cancelImage = (ImageView)view.findViewById(R.id.imageViewCancel);
      if (cancelImage != null) {
        missingId = R.id.linearLayoutCounterDialog;
        LinearLayout counterLayout = (LinearLayout)view.findViewById(R.id.linearLayoutCounterDialog);
        if (counterLayout != null) {
          missingId = R.id.otp_title;
          TextView titleView = (TextView)view.findViewById(R.id.otp_title);
          if (titleView != null) {
            missingId = R.id.textViewCodeDialog;
            TextView codeView = (TextView)view.findViewById(R.id.textViewCodeDialog);
            if (codeView != null) {
              ScrollView scrollView = (ScrollView)view;
              this.views = new CircleBinding(scrollView, circleProgressView, cancelImage, counterLayout, titleView, codeView);
              cancelImage.setOnClickListener(new OtpCancelListener(this));
              this.handler = new Handler();
              // The first refresh is posted here, before any show call; each later one is posted
              // by the task itself while isShowing holds.
              this.handler.post(new OtpRefreshTask(this));
              return;
            } 
          } 
        } 
      } 
    } 
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  // Current time, shifted by the server clock offset when it exceeds one second
  public final Long getSyncedTime() {
    Long serverDate = this.storage.readLong("server_date_when_synced");
    Long phoneDate = this.storage.readLong("phone_date_when_synced");
    long now = Calendar.getInstance().getTimeInMillis();
    // With a server time of 10,000 and a phone time of 8,500 at sync, the offset of 1,500 ms is
    // added to now; an offset of 800 ms, or a server value of zero or less, returns now unchanged.
    return (serverDate.longValue() > 0L && (serverDate.longValue() - phoneDate.longValue() > 1000L || serverDate.longValue() - phoneDate.longValue() < -1000L)) ? Long.valueOf(now + (serverDate.longValue() - phoneDate.longValue())) : Long.valueOf(now);
  }
}
