/*
 * Exposes the title and status text views of a detail layout rooted in a RelativeLayout; the
 * constructor takes nine views and keeps three.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class DetailBinding {
  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtStatusVal;

  /**
   * Views are taken as given; the caller must pass the ones found in the inflated layout.
   */
  public DetailBinding(@NonNull final RelativeLayout rootView,
                       @NonNull final ImageView closeImage,
                       @NonNull final RelativeLayout layoutRelativeDate,
                       @NonNull final TextView titleTxt,
                       @NonNull final TextView txtStatus,
                       @NonNull final TextView txtTimeLeft,
                       @NonNull final TextView txtStatusVal,
                       @NonNull final TextView txtDaysLeft,
                       @NonNull final TextView txtTimeLeftVal) {
    this.titleTxt = titleTxt;
    this.txtStatus = txtStatus;
    this.txtStatusVal = txtStatusVal;
  }

}
