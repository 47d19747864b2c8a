package app.notification.ui;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Registered as the container's bottom navigation selection listener and keeps the container
 * reference.
 */
public final class NavigationItemListener implements BottomNavigationView.b {
  public final NotificationContainerFragment fragment;

  public NavigationItemListener(NotificationContainerFragment fragment) {
    this.fragment = fragment;
  }
}
