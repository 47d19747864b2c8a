/*
 * Runs after the Firebase Remote Config task completes and passes two version numbers to
 * MainActivity.checkForUpdate, reading them from Remote Config only when the task succeeded.
 */
package app.ui.main;

import android.content.pm.PackageManager;

import java.util.Objects;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import rs.netset.secureauth.presentation.view.main.MainActivity;

/**
 * Runs the update check with the values stored under the two update-version keys. If
 * task.isSuccessful() is false, it runs with 0 and 0 instead.
 */
public final class UpdateCheckListener implements OnCompleteListener {
    public final MainActivity activity;

    public UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        if (task.isSuccessful()) {
            // getLong is narrowed to int, so a value above Integer.MAX_VALUE wraps; for example,
            // 2147483648 becomes -2147483648.
            int currentVersion = (int) FirebaseRemoteConfig.getInstance().getLong("android_last_update_version");
            int currentForceUpdateVersion = (int) FirebaseRemoteConfig.getInstance().getLong("android_last_force_update_version");
            try {
                // A NameNotFoundException from checkForUpdate is printed and swallowed, so this
                // listener never rethrows it.
                mainActivity.checkForUpdate(currentVersion, currentForceUpdateVersion);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Returning here keeps the 0 and 0 fallback from also running.
            return;
        }
        try {
            mainActivity.checkForUpdate(0, 0);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
    }
}
