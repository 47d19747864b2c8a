package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.medavox.library.mutime.MuTime;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.api.http.client.config.HttpConfigs;
import app.session.UserSession;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.Host;
import standin.server.StandIns;

/** The device the tests run the app on: the host's parts, the stand-in servers and the started app. */
public final class Device {

    /** The app launched last (its activity is closed before the next launch). */
    private static ActivityController<MainActivity> launched;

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
        newProcess();
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return launched.get();
    }

    /** A launch starts a new process: the static state an earlier test's app left in this JVM is dropped. */
    private static void newProcess() {
        if (launched != null) {
            launched.pause().stop().destroy();
        }
        try {
            for (Class<?> c : List.of(ViewModelProvider.AndroidViewModelFactory.class, HttpConfigs.class, MuTime.class)) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserSession.token = "";
        UserSession.userInfo = null;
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
