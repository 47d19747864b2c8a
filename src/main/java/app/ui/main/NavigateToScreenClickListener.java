/*
 * Click handler for NotificationFragment. Unlike ServerSyncClickListener it has no time check, so
 * each tap pushes another new NotificationContainerFragment instance.
 */
package app.ui.main;

import android.view.View;

import java.util.Objects;

import app.auth.signing.BaseFragment;
import app.notification.ui.NotificationContainerFragment;

/**
 * Opens NotificationContainerFragment through BaseFragment.pushFragment.
 */
public final class NavigateToScreenClickListener implements View.OnClickListener {
    public final NotificationFragment fragment;

    public NavigateToScreenClickListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // fragment must be set, otherwise this throws before navigating.
        Objects.requireNonNull(fragment);
        fragment.pushFragment(new NotificationContainerFragment());
    }
}
