package app.ui.main;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Toolbar navigation click handler that onCreateView installs. It opens the drawer from the start
 * edge, the left side in left-to-right layouts, using the drawerLayout the fragment set when its
 * view was created.
 */
public final class OpenDrawerClickListener implements View.OnClickListener {

    public final MainFragment fragment;

    public OpenDrawerClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        DrawerLayout drawerLayout = fragment.drawerLayout;
        drawerLayout.openDrawer(GravityCompat.START);
    }
}
