package app.ui.main;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class OpenDrawerClickListener implements View.OnClickListener {

    public final MainFragment fragment;

    public OpenDrawerClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        DrawerLayout drawerLayout = fragment.drawerLayout;
        int gravity = 8388611;
        // If there is no drawer at this gravity, the click throws IllegalArgumentException naming
        // the gravity instead of doing nothing.
        View findDrawerWithGravity = drawerLayout.d(gravity);
        if (findDrawerWithGravity == null) {
            StringBuilder str = new StringBuilder("No drawer view found with gravity ");
            str.append(DrawerLayout.i(gravity));
            String str2 = str.toString();
            throw new IllegalArgumentException(str2);
        }
        drawerLayout.n(findDrawerWithGravity, true);
    }
}
