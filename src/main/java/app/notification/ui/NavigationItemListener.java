package app.notification.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Registered as the container's bottom navigation selection listener and keeps the container
 * reference.
 */
public final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
  public final NotificationContainerFragment fragment;

  public NavigationItemListener(NotificationContainerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Shows the page whose index equals the selected item's index, the reverse of
   * PageChangeListener.
   */
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    Menu menu = fragment.binding.bottomNavigation.getMenu();
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i) == item) {
        fragment.binding.viewPager.setCurrentItem(i);
        return true;
      }
    }
    return false;
  }
}
