/*
 * Keeps the bottom navigation bar and the ViewPager of the main screen, not the root layout.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainNavigationBinding {
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final ViewPager viewPager;

    /**
     * The btnBack argument becomes bottomNavigation, and the ConstraintLayout named relativeLayout
     * is not stored.
     */
    public MainNavigationBinding(@NonNull ConstraintLayout relativeLayout,
                                 @NonNull BottomNavigationView btnBack,
                                 @NonNull ViewPager vp) {

        this.bottomNavigation = btnBack;

        this.viewPager = vp;


    }

}
