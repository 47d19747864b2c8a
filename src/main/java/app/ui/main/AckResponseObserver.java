package app.ui.main;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import d.p.q;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class AckResponseObserver implements q {
    public final NotificationFragment viewModel;

    public AckResponseObserver(NotificationFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(Object obj) {
        NotificationFragment fragment = this.viewModel;
        // Any non-null response counts as acknowledged, regardless of its code.
        if (((CalligraphyResponse) obj) != null) {
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(fragment.o(), "ACK success", 1).show();
        } else {
            Snackbar.i(fragment.rootView, fragment.C(R.string.message_an_error_occurred), 0).j();
        }
    }
}
