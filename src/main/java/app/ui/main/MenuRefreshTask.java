/*
 * Rebuilds the main activity's navigation drawer. It clears the drawer menu and inflates it again,
 * lets the activity adjust it through updateDrawer, then writes the app's version name into the
 * drawer text.
 */
package app.ui.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;

public final class MenuRefreshTask implements Runnable {
    public final MainActivity activity;
    
    public MenuRefreshTask(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        MainActivity activity = this.activity;
        activity.binding.navView.getMenu().clear();
        activity.binding.navView.inflateMenu(R.menu.activity_main_drawer);
        
        // Must come after the inflate, because the clear above drops any item changes made before
        // it.
        activity.updateDrawer();
        
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String version = pInfo.versionName;
            activity.binding.navText.setText(activity.getString(R.string.menu_version) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
