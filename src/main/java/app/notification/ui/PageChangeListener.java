package app.notification.ui;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final NotificationContainerFragment fragment;

    public PageChangeListener(NotificationContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
        // Checks the menu item whose index equals the given page index, so pages and menu items
        // must line up one to one.
        fragment.binding.bottomNavigation.getMenu().getItem(position).setChecked(true);
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
