package app.notification.ui;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.i_2 {
    public final NotificationContainerFragment fragment;

    public PageChangeListener(NotificationContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int i, float v, int i1) {
    }
    @Override
    public void c(int i) {
        // Checks the menu item whose index equals the given page index, so pages and menu items
        // must line up one to one.
        fragment.binding.bottomNavigation.getMenu().getItem(i).setChecked(true);
    }
    @Override
    public void b(int i) {
    }
}
