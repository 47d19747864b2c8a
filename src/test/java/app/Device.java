package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.medavox.library.mutime.MuTime;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.Host;
import standin.server.StandIns;

/** The device the tests run the app on: the host's parts, the stand-in servers and the started app. */
public final class Device {

    private static ActivityController<MainActivity> running;

    private Device() {
    }

    /** The stand-in servers, started once per run. */
    public static StandIns servers() {
        Host.install();
        return StandIns.start();
    }

    /** Launches the app as the launcher does and lets the splash hand on. */
    public static MainActivity start() {
        servers();
        // A fresh process: statics of an earlier test's run (the lifecycle library's Application,
        // MuTime's offset from the uptime clock, which Robolectric restarts) are dropped.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        for (String name : new String[] {"offset", "diskCache", "rebootWatcher"}) {
            ReflectionHelpers.setStaticField(MuTime.class, name, null);
        }
        // The previous test's app is closed, so its screens stop observing the app's static LiveData.
        if (running != null) {
            running.pause().stop().destroy();
        }
        running = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = running.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** The screen in the activity's container. */
    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main looper (and lets background requests finish) until the condition holds, for 30 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
