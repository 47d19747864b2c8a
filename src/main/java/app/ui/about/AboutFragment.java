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
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.about_title);
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void e0() {
        Objects.requireNonNull(mCallback.s()).f();
        releaseResources();
        super.e0();
    }

    @Override
    public void j0() {
        Objects.requireNonNull(mCallback.s()).s();
        acquireResources();
        super.j0();
    }
}
