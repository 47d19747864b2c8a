/*
 * Click handler on MainActivity that opens AccountInfoFragment on top of the fragment in
 * R.id.container. It acts only when UserSession.userInfo is set, so clicks before login do
 * nothing.
 */
package app.ui.main;

import android.view.View;

import java.util.Objects;

import app.session.UserSession;
import app.auth.signing.BaseFragment;
import app.ui.accountinfo.AccountInfoFragment;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;

public final class NavigateOnClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NavigateOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        if (UserSession.userInfo != null) {
            BaseFragment fragment = (BaseFragment) mainActivity.fragmentManager.findFragmentById(R.id.container);
            // Throws if no fragment is current in the container.
            Objects.requireNonNull(fragment);
            // Navigation goes through the container fragment's pushFragment, not through the
            // activity's fragment manager directly.
            fragment.pushFragment(new AccountInfoFragment());
        }
    }
}
