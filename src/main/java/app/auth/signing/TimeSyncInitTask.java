package app.auth.signing;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.medavox.library.mutime.RebootWatcher;

import d.p.a;

import java.util.concurrent.Callable;

public final class TimeSyncInitTask implements Callable {
    public final AuthViewModel viewModel;

    public TimeSyncInitTask(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final Object call() {
        a owner = viewModel;
        f.f.a.a.f_2 muTime = f.f.a.a.f_2.a;
        Context context = owner.c;
        // MuTime setup: reboot watcher, disk cache, then an NTP sync on a background thread
        if (f.f.a.a.f_2.c == null) {
            f.f.a.a.f_2.c = new RebootWatcher();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.BOOT_COMPLETED");
            filter.addAction("android.intent.action.TIME_SET");
            context.registerReceiver(f.f.a.a.f_2.c, filter);
        } else {
            Log.w("MuTime", "call to registerRebootWatcher(Context) was unnecessary: we are already registered");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.medavox.library.mutime.shared_preferences",
                0);
        f.f.a.a.f_2.b = new f.f.a.a.c_2(sharedPreferences);
        long time = 0L;
        try {
            f.f.a.a.g_2 ntpDefaults = f.f.a.a.g_2.c;
            new f.f.a.a.h_2<>(ntpDefaults);
            f.f.a.a.a exceptionHandler = f.f.a.a.a.a;
            f.f.a.a.b sync = new f.f.a.a.b("time.authservice.example");
            Thread thread = new Thread(sync);
            thread.setUncaughtExceptionHandler(exceptionHandler);
            thread.start();
            time = muTime.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
