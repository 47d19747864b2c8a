package app.notification.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Objects;

import app.ui.binding.MainNavigationBinding;
import app.auth.signing.BaseFragment;
import app.dialogs.callbacks.ResultCallback;

import rs.netset.secureauth.R;

/**
 * Hosts the unread and read notification lists as two pages that stay in step with the bottom
 * navigation.
 */
public class NotificationContainerFragment extends BaseFragment {

    public MainNavigationBinding binding;
    /**
     * Both child fragments share this single callback. They cast it back to ReadStateListener to
     * reach each other's reload.
     */
    public final ResultCallback emptyCallback = new ReadStateListener();

    public NotificationsFragment readFragment = new NotificationsFragment(true, emptyCallback);
    public NotificationsFragment unreadFragment = new NotificationsFragment(false, emptyCallback);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_notification_container, container, false);
        // Required views are looked up in turn. missingId tracks the one being checked, so the
        // exception names the view that was absent.
        int missingId = R.id.bottomNavigationView;
        BottomNavigationView bottomNavigation = (BottomNavigationView) view.findViewById(R.id.bottomNavigationView);
        if (bottomNavigation != null) {
            missingId = R.id.viewPager;
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
            if (viewPager != null) {
                binding = new MainNavigationBinding((ConstraintLayout) view, bottomNavigation, viewPager);
                setupToolbar();
                setToolbarTitle(R.string.menu_notifications);
                binding.bottomNavigation.setOnNavigationItemSelectedListener(new NavigationItemListener(this));
                binding.viewPager.setAdapter(new NotificationsPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, unreadFragment, readFragment));
                binding.viewPager.addOnPageChangeListener(new PageChangeListener(this));
                // Start on the first page with the first menu item checked. After that,
                // PageChangeListener keeps the menu matched to the page.
                binding.viewPager.setCurrentItem(0);
                binding.bottomNavigation.getMenu().getItem(0).setChecked(true);
                viewModel.logAnalyticsEvent("NotificationFragment", "Opened");
                return view;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        Objects.requireNonNull(activity.getSupportActionBar()).hide();
        super.onPause();
    }

    @Override
    public void onResume() {
        Objects.requireNonNull(activity.getSupportActionBar()).show();
        super.onResume();
    }

    // Lets the child fragments reach this container to refresh each other.
    public class ReadStateListener implements ResultCallback {
        /**
         * Captures the enclosing container, which is why this class must stay inner (non-static).
         */
        public final NotificationContainerFragment container = NotificationContainerFragment.this;
    }

    /**
     * Fixed at two pages. The fragments are created once by the container and passed in, not
     * rebuilt per page.
     */
    public static class NotificationsPagerAdapter extends FragmentPagerAdapter {
        public final NotificationsFragment readFragment;
        public final NotificationsFragment unreadFragment;

        public NotificationsPagerAdapter(FragmentManager fm, int behavior, NotificationsFragment unreadFragment, NotificationsFragment readFragment) {
            super(fm, behavior);
            this.readFragment = readFragment;
            this.unreadFragment = unreadFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Page 0 is the unread list and page 1 the read list, matching the bottom navigation items.
         */
        @Override
        public Fragment getItem(int position) {
            return position == 0 ? unreadFragment : readFragment;
        }
    }
}
