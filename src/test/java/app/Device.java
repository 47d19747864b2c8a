package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.session.UserSession;
import app.storage.prefs.SecurePreferences;
import app.ui.main.MainFragment;
import app.ui.main.OtpFragment;
import app.ui.main.ScanQrFragment;
import app.ui.main.SuccessFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.network.api.http.client.config.HttpConfigs;
import com.medavox.library.mutime.MuTime;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.CameraScan;
import standin.host.Host;
import standin.server.Directory;
import standin.server.StandIns;

/** The device the tests run the app on: the host's parts, the stand-in servers and the started app. */
public final class Device {

    private static ActivityController<MainActivity> running;
    private static android.app.Application device;

    private Device() {
    }

    /** The stand-in servers, started once per run. */
    public static StandIns servers() {
        Host.install();
        return StandIns.start();
    }

    /** Launches the app as the launcher does and lets the splash hand on. */
    public static MainActivity start() {
        return start(null);
    }

    /** Launches the app with the intent (e.g. an App Link the user opened) and lets the splash hand on. */
    public static MainActivity start(android.content.Intent intent) {
        servers();
        endPreviousProcess();
        running = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = running.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Each start is a new process: the app an earlier test left running is closed (its observers
     * of static LiveData go), and the per-process state it left is dropped: the view-model
     * factory singleton (it keeps the first Application), the HTTP clients, the time offset and the
     * link/user session. A new test is a new device: its key store starts empty, as its
     * preferences do.
     */
    private static void endPreviousProcess() {
        if (device != org.robolectric.RuntimeEnvironment.getApplication()) {
            device = org.robolectric.RuntimeEnvironment.getApplication();
            Host.resetKeyStore();
        }
        if (running != null) {
            try {
                running.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // it was closed already
            }
            running = null;
        }
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // The app's cached HTTP clients, whose token refresh reads this Application's preferences.
        ReflectionHelpers.setStaticField(HttpConfigs.class, "apiRetrofit", null);
        HttpConfigs.secureRetrofit = null;
        // MuTime's synced offset is tied to the uptime clock, which each test starts afresh (a reboot).
        for (String name : new String[] {"offset", "diskCache", "rebootWatcher"}) {
            ReflectionHelpers.setStaticField(MuTime.class, name, null);
        }
        // Robolectric restarts its wall clock at the first test's time; a device's clock is the real one.
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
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

    /** Runs the main looper until no background request is in flight (the app's Rx io threads all wait), then once more. */
    public static void settle() {
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("RxCachedThreadScheduler") && t.getState() == Thread.State.RUNNABLE));
        shadowOf(Looper.getMainLooper()).idle();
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
        idleUntil(() -> user.uuid.equals(new SecurePreferences(activity).readString("uuid")) && UserSession.userInfo != null);
        return user;
    }
}
