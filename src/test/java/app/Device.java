package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.main.MainFragment;
import app.ui.main.OtpFragment;
import app.ui.main.ScanQrFragment;
import app.ui.main.SuccessFragment;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.CameraScan;
import standin.host.Host;
import standin.server.Directory;
import standin.server.StandIns;

/** The device the tests run the app on: the host's parts, the stand-in servers and the started app. */
public final class Device {

    private Device() {
    }

    /** The stand-in servers, started once per run. */
    public static StandIns servers() {
        Host.install();
        return StandIns.start();
    }

    /**
     * The app the previous start launched: a start is a new run of the app, so the earlier one's
     * activity is closed first (else its screens stay observers of the app's static live data).
     */
    private static org.robolectric.android.controller.ActivityController<MainActivity> running;

    /** Launches the app as the launcher does and lets the splash hand on. */
    public static MainActivity start() {
        servers();
        forgetEarlierApplication();
        forgetEarlierBoot();
        if (running != null) {
            running.pause().stop().destroy();
        }
        running = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = running.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Lifecycle 2.2's AndroidViewModelFactory keeps the first Application it saw in a static field,
     * which outlives a Robolectric test; the view models of a later test would read that earlier
     * device's preferences. A device runs one application, so the factory starts again with it.
     */
    private static void forgetEarlierApplication() {
        try {
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A start is a new run of the app, whose statics begin empty: each test starts the device's
     * uptime clock again, as a reboot does, so MuTime's synced offset (against that clock) is
     * dropped as its reboot watcher would drop it, and the device's wall clock (which Robolectric
     * starts at the first test's time) is set to the time now; the cached Retrofit clients (whose
     * token refresh reads the earlier Application's preferences) and the session go too.
     */
    private static void forgetEarlierBoot() {
        try {
            java.lang.reflect.Method clear = com.medavox.library.mutime.MuTime.class.getDeclaredMethod("clearTimeData");
            clear.setAccessible(true);
            clear.invoke(null);
            android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
            Field api = app.network.api.http.client.config.HttpConfigs.class.getDeclaredField("apiRetrofit");
            api.setAccessible(true);
            api.set(null, null);
            app.network.api.http.client.config.HttpConfigs.secureRetrofit = null;
            app.session.UserSession.token = "";
            app.session.UserSession.userInfo = null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** The child screen MainFragment shows in its frame. */
    public static Fragment child(MainActivity activity) {
        return ((MainFragment) screen(activity)).fragmentManager.findFragmentById(R.id.frameLayoutMainFragment);
    }

    /** The scanner the scan button started hands its result back to the app, as the activity result. */
    public static void scanned(MainActivity activity, android.content.Intent result) {
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent, CameraScan.RESULT_OK, result);
    }

    /**
     * Registers a started new device for a new stand-in user through the app's own screens: the
     * scan button, the camera's result for the user's QR code, the confirm button on the code
     * screen (device enrolment), up to the success screen. Returns the stand-in user.
     */
    public static Directory.User register(MainActivity activity) {
        Directory.User user = servers().admin.createUser("user" + System.nanoTime() + "@example.org", "Ana", "Kovač");
        ((ScanQrFragment) child(activity)).binding.actionButton.performClick();
        scanned(activity, CameraScan.resultOf(user.otpauthUri()));
        idleUntil(() -> child(activity) instanceof OtpFragment);
        ((OtpFragment) child(activity)).binding.buttonRefresh.performClick();
        idleUntil(() -> child(activity) instanceof SuccessFragment);
        return user;
    }
}
