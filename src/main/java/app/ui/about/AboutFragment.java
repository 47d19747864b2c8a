/*
 * Shows the about layout under its toolbar title. It shows the support action bar while resumed
 * and hides it again on pause.
 */
package app.ui.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import app.auth.signing.BaseFragment;

import rs.netset.secureauth.R;

/**
 * Fragment that displays information about the application.
 */
public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setToolbarTitle(R.string.about_title);
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onPause() {
        // requireNonNull throws if the host activity has no support action bar.
        Objects.requireNonNull(activity.getSupportActionBar()).hide();
        // super.onPause() unregisters the notification receiver registered in onResume.
        super.onPause();
    }

    @Override
    public void onResume() {
        Objects.requireNonNull(activity.getSupportActionBar()).show();
        // Registered on every resume, to pair with the unregister in the base onPause.
        registerNotificationReceiver();
        super.onResume();
    }
}
