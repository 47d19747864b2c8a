package app.ui.main;

import android.content.pm.PackageManager;

import java.util.Objects;

import f.d.a.b.i.c_2;
import f.d.a.b.i.g_2;
import f.d.b.x.f_2;

import rs.netset.secureauth.presentation.view.main.MainActivity;

/**
 * Runs the update check with the values stored under the two update-version keys. If task.n() is
 * false, it runs with 0 and 0 instead.
 */
public final class UpdateCheckListener implements c_2 {
    public final MainActivity activity;

    public UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(g_2 task) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        if (task.n()) {
            // Both values are narrowed to int before the comparison.
            int currentVersion = (int) f_2.a().b("android_last_update_version");
            int currentForceUpdateVersion = (int) f_2.a().b("android_last_force_update_version");
            try {
                mainActivity.checkForUpdate(currentVersion, currentForceUpdateVersion);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            mainActivity.checkForUpdate(0, 0);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
    }
}
