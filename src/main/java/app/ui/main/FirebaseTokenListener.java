/*
 * Completion listener for the Firebase instance-id task on MainActivity. It compares the fetched
 * token with the one in SecurePreferences and writes only when they differ, so a repeated
 * completion with the same token writes nothing. AuthenticationObserver later sends this stored
 * value to the server.
 */
package app.ui.main;

import java.util.Objects;

import app.storage.prefs.SecurePreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import rs.netset.secureauth.presentation.view.main.MainActivity;

/**
 * Stores the token from a finished task under "firebase_token". Nothing is written unless
 * task.isSuccessful() holds.
 */
public final class FirebaseTokenListener implements OnCompleteListener {
    public final MainActivity activity;

    public FirebaseTokenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        if (task.isSuccessful()) {
            // equals is called on the stored string, so readString must return a non-null value
            // here.
            if (!mainActivity.preferences.readString("firebase_token").equals(((InstanceIdResult) task.getResult()).getToken())) {
                SecurePreferences prefs = mainActivity.preferences;
                Object result = task.getResult();
                // The result is checked for null again before the write.
                Objects.requireNonNull(result);
                prefs.writeString("firebase_token", ((InstanceIdResult) result).getToken());
            }
        }
    }
}
