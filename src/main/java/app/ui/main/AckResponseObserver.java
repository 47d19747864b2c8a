/*
 * Reports the outcome of an acknowledgement request on NotificationFragment: a long toast on
 * success, otherwise a long snackbar with the generic error message anchored to the fragment's
 * rootView.
 */
package app.ui.main;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import androidx.lifecycle.Observer;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class AckResponseObserver implements Observer {
    public final NotificationFragment fragment;

    public AckResponseObserver(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CalligraphyResponse response = (CalligraphyResponse) obj;
        // A response counts as acknowledged only with code 0.
        if (response != null && response.getCode() == 0) {
            Toast.makeText(fragment.getContext(), "ACK success", Toast.LENGTH_LONG).show();
        } else {
            // A null response and every nonzero code both end here with the same message.
            Snackbar.make(fragment.rootView, fragment.getString(R.string.message_an_error_occurred), Snackbar.LENGTH_LONG).show();
        }
    }
}
