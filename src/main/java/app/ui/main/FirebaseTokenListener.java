package app.ui.main;

import java.util.Objects;

import app.storage.prefs.SecurePreferences;

import f.d.a.b.i.c_2;
import f.d.a.b.i.g_2;
import f.d.b.r.u;

import rs.netset.secureauth.presentation.view.main.MainActivity;

/**
 * Stores the token from a finished task under "firebase_token". Nothing is written unless task.n()
 * holds.
 */
public final class FirebaseTokenListener implements c_2 {
    public final MainActivity activity;

    public FirebaseTokenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(g_2 task) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        if (task.n()) {
            // Writes only when the stored string differs from the new token, which avoids
            // rewriting an unchanged value.
            if (!mainActivity.preferences.getString("firebase_token").equals(((u) task.j()).a())) {
                SecurePreferences prefs = mainActivity.preferences;
                Object result = task.j();
                Objects.requireNonNull(result);
                prefs.putString("firebase_token", ((u) result).a());
            }
        }
    }
}
