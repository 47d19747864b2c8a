package app.notification.ui;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class StatusToastObserver implements d.p.q {
  public final NotificationsFragment fragment;

  public StatusToastObserver(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void a(Object obj) {
    NotificationsFragment fragment = this.fragment;
    CalligraphyResponse it = (CalligraphyResponse) obj;

    // A null response counts as a failure and shows the generic error snackbar instead of the
    // status toast.
    if (it != null) {
      Toast.makeText(fragment.o(), "Status " + it.getMessage(), Toast.LENGTH_LONG).show();
    } else {
      Snackbar.i(fragment.rootView, fragment.C(R.string.message_an_error_occurred), Snackbar.LENGTH_LONG).j();
    }
  }
}
