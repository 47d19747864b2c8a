/*
 * Tests the OTP code screen reached by a scan: the TOTP code and countdown tracking the server
 * clock, HOTP stepping with its stored counter, the double-tap guard and rescanning. scan answers
 * the scan button's activity-for-result with a faked camera intent and waits for OtpFragment. tick
 * advances the main looper one second so the refresh task redraws. assertShownNow accepts any
 * value the clock could give within about a second of the tick.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.LongFunction;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import app.Device;
import app.storage.prefs.SecurePreferences;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.CameraScan;
import standin.server.Directory;
import standin.server.StandIns;
import standin.server.Totp;

/** Job 10: the OTP screen after a scan (TOTP countdown on the server clock, HOTP next code, rescan). */
@RunWith(RobolectricTestRunner.class)
public class OtpFragmentTest {

    /** RFC 4226 appendix D: the secret "12345678901234567890"; its codes for counters 0, 1, 2 are 755224, 287082, 359152. */
    static final String HOTP_URI = "otpauth://hotp/Test:ana@example.org?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ&counter=0";

    /** The screen in MainFragment's frame. */
    public static Fragment shown(MainActivity activity) {
        // The frame inside MainFragment holds whichever of the scan, code or success screens is
        // current.
        return ((MainFragment) Device.screen(activity)).fragmentManager.findFragmentById(R.id.frameLayoutMainFragment);
    }

    /** The user taps "scan QR code" and the camera reads the otpauth URI. */
    public static OtpFragment scan(MainActivity activity, String uri) {
        ((ScanQrFragment) shown(activity)).binding.actionButton.performClick();
        // The scan button starts an activity for result. That request is taken off the queue and
        // answered with RESULT_OK and an intent from CameraScan carrying the URI.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, CameraScan.resultOf(uri));
        // The view must also exist, because callers read the fragment's binding right away.
        Device.idleUntil(() -> shown(activity) instanceof OtpFragment && shown(activity).getView() != null);
        return (OtpFragment) shown(activity);
    }

    /** Lets a second pass, so the refresh task draws again. */
    public static void tick() {
        // Advancing the main looper's clock runs delayed tasks due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** After a tick the view shows the value expected at a moment of the clock around it (the sync is exact to about a second). */
    public static <T> void assertShownNow(LongFunction<T> expectedAt, LongSupplier clock, Supplier<T> shown) {
        // For example, if the clock reads 12 300 ms before the tick and 13 300 after it, the
        // samples run from 11 300 to 14 300 in 100 ms steps. A 30-second countdown could then show
        // 11, 12, 13 or 14.
        long from = clock.getAsLong() - 1000;
        tick();
        Set<T> expected = new HashSet<>();
        for (long t = from; t <= clock.getAsLong() + 1000; t += 100) {
            expected.add(expectedAt.apply(t));
        }
        T value = shown.get();
        assertTrue(value + " not in " + expected, expected.contains(value));
    }

    @Test
    public void totpCodeAndCountdownFollowTheServerClock() {
        StandIns s = Device.servers();
        Directory.User user = s.admin.createUser("ana@example.org", "Ana", "Kovač");
        // A seven-minute offset puts the server clock many TOTP periods away from the device
        // clock, so only a code computed from the synced server time can match. The finally block
        // puts the offset back to zero.
        s.admin.setClockOffset(7 * 60_000L);
        try {
            MainActivity activity = Device.start();
            // The app stores server_date_when_synced after its time sync, so the scan waits until
            // that time is known.
            Device.idleUntil(() -> new SecurePreferences(activity).readLong("server_date_when_synced") > 0);
            OtpFragment otp = scan(activity, user.otpauthUri());
            assertShownNow(t -> Totp.code(user.otpSecret, user.period, t), s.admin::now, () -> otp.binding.codeText.getText().toString());
            // The expected countdown is the whole seconds elapsed in the current period, t / 1000
            // % period, as a float.
            assertShownNow(t -> (float) (t / 1000 % user.period), s.admin::now, otp.binding.circleView::getCurrentValue);
            // For TOTP the next-code button is hidden.
            assertEquals(View.INVISIBLE, otp.binding.nextCodeButton.getVisibility());
        } finally {
            s.admin.setClockOffset(0);
        }
    }

    @Test
    public void hotpNextCodeButtonStepsAndKeepsTheCounter() {
        OtpFragment otp = scan(Device.start(), HOTP_URI);
        tick();
        assertEquals("755224", otp.binding.codeText.getText().toString());
        // For HOTP the countdown circle is hidden, and the code starts at counter 0.
        assertEquals(View.INVISIBLE, otp.binding.circleView.getVisibility());
        otp.binding.nextCodeButton.performClick();
        tick();
        assertEquals("287082", otp.binding.codeText.getText().toString());
        otp.binding.nextCodeButton.performClick();
        tick();
        assertEquals("359152", otp.binding.codeText.getText().toString());
        // After two steps the stored hotp_counter is 2, the counter of the code now shown.
        assertEquals(2L, otp.getPreferences().readLong("hotp_counter"));
    }

    @Test
    public void hotpDoubleTapWithinASecondStepsOnce() {
        OtpFragment otp = scan(Device.start(), HOTP_URI);
        // Two clicks before any tick step the counter only once: the counter becomes 1 and the
        // code matches counter 1.
        otp.binding.nextCodeButton.performClick();
        otp.binding.nextCodeButton.performClick();
        tick();
        assertEquals("287082", otp.binding.codeText.getText().toString());
        assertEquals(1L, otp.getPreferences().readLong("hotp_counter"));
    }

    @Test
    public void rescanReturnsToTheScanScreen() {
        MainActivity activity = Device.start();
        scan(activity, HOTP_URI).binding.textViewRescanQrCode.performClick();
        Device.idleUntil(() -> shown(activity) instanceof ScanQrFragment);
        // Rescanning clears is_otp_state, so the next start shows the scan screen.
        assertFalse(new SecurePreferences(activity).readBoolean("is_otp_state"));
    }
}
