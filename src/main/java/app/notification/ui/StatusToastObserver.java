package app.notification.ui;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class StatusToastObserver implements androidx.lifecycle.Observer<CalligraphyResponse> {
  public final NotificationsFragment fragment;

  public StatusToastObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onChanged(CalligraphyResponse response) {
    // A null response counts as a failure and shows the generic error snackbar instead of the
    // status toast.
    if (response != null) {
      Toast.makeText(fragment.getContext(), "Status " + response.getMessage(), Toast.LENGTH_LONG).show();
    } else {
      Snackbar.make(fragment.rootView, fragment.getString(R.string.message_an_error_occurred), Snackbar.LENGTH_LONG).show();
    }
  }
}
