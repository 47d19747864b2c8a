package app.ui.main;

import android.view.View;

import java.util.Objects;

import app.auth.signing.BaseFragment;
import app.notification.ui.NotificationContainerFragment;

/**
 * Opens NotificationContainerFragment through BaseFragment.navigateTo.
 */
public final class NavigateToScreenClickListener implements View.OnClickListener {
    public final NotificationFragment viewModel;

    public NavigateToScreenClickListener(NotificationFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment fragment = this.viewModel;
        // viewModel must be set, otherwise this throws before navigating.
        Objects.requireNonNull(fragment);
        fragment.pushFragment(new NotificationContainerFragment());
    }
}
