/*
 * Gives typed access to a navigation drawer screen: the drawer, its header image and text, the
 * navigation menu, a server spinner and the toolbar. All of them are set once in the constructor.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public final class NavDrawerBinding {
    @NonNull
    public final DrawerLayout navDrawer;

    @NonNull
    public final ImageView navImage;

    @NonNull
    public final TextView navText;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final Spinner serversChooser;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Takes two DrawerLayout arguments, the root first and navDrawer second. Only the second
     * becomes the navDrawer field, so swapping them changes which layout that field refers to.
     */
    public NavDrawerBinding(@NonNull final DrawerLayout drawerLayout,
                            @NonNull final FrameLayout header,
                            @NonNull final DrawerLayout navDrawer,
                            @NonNull final ImageView navImage,
                            @NonNull final TextView navText,
                            @NonNull final NavigationView navView,
                            @NonNull final Spinner serversChooser,
                            @NonNull final Toolbar toolbar) {
        this.navDrawer = navDrawer;
        this.navImage = navImage;
        this.navText = navText;
        this.navView = navView;
        this.serversChooser = serversChooser;
        this.toolbar = toolbar;
    }
}
