/*
 * Initialises MuTime for the application and returns its current time after asking the time server
 * once.
 */
package app.auth.signing;

import android.content.Context;

import com.medavox.library.mutime.MuTime;

import java.util.concurrent.Callable;

public final class TimeSyncInitTask implements Callable {
    public final AuthViewModel viewModel;

    public TimeSyncInitTask(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final Object call() {
        AuthViewModel owner = viewModel;
        Context context = owner.getApplication();
        // MuTime setup: reboot watcher, disk cache, then an NTP sync on a background thread
        MuTime.registerRebootWatcher(context);
        MuTime.enableDiskCaching(context);
        // Stays 0 when the server request or MuTime.now throws, so callers must treat 0 as meaning
        // there is no synced time.
        long time = 0L;
        try {
            MuTime.requestTimeFromServer("time.authservice.example");
            time = MuTime.now();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
