/*
 * Robolectric tests of the OTP pop-up that the drawer opens after an otpauth URI has been scanned.
 * steamCode computes the expected code on its own: it takes the HMAC-SHA1 of the 30-second step
 * counter, applies dynamic truncation, and writes five base-26 digits from a fixed 26-character
 * alphabet. OtpFragmentTest.assertShownNow compares that code with the dialog's tvSync text. The
 * second test checks that closing the dialog stops the periodic refresh.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.time.Duration;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.Device;
import app.ui.main.OtpFragmentTest;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;

/** Job 11: the drawer's "OTP code" item opens the pop-up with the stored account's code. */
@RunWith(RobolectricTestRunner.class)
public class OtpDialogTest {

    /** Secret "Hello!\xDE\xAD\xBE\xEF" as base32. */
    private static final byte[] SECRET = {'H', 'e', 'l', 'l', 'o', '!', (byte) 0xde, (byte) 0xad, (byte) 0xbe, (byte) 0xef};

    /** Steam's code: the RFC 6238 (30 s, HMAC-SHA1) truncated value written as 5 characters of Steam's alphabet. */
    private static String steamCode(long millis) {
        byte[] h;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            // The counter is millis / 30_000, written as an 8-byte big-endian long; for example,
            // millis 90_000 gives step 3.
            h = mac.doFinal(ByteBuffer.allocate(8).putLong(millis / 30_000).array());
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a rejected key fails the test instead of being declared by
            // the method.
            throw new AssertionError(e);
        }
        // The low 4 bits of the last byte of the 20-byte HMAC pick an offset from 0 to 15. Four
        // bytes from that offset are read big-endian, and the top bit is masked off so the value
        // is non-negative.
        int value = ByteBuffer.wrap(h, h[19] & 0x0f, 4).getInt() & 0x7fffffff;
        StringBuilder code = new StringBuilder();
        // Digits come out least significant first: a value of 27 gives indices 1, 1, 0, 0, 0,
        // which is "33222".
        for (int i = 0; i < 5; i++, value /= 26) {
            code.append("23456789BCDFGHJKMNPQRTVWXY".charAt(value % 26));
        }
        return code.toString();
    }

    @Test
    public void drawerItemShowsTheSteamCode() {
        MainActivity activity = Device.start();
        OtpFragmentTest.scan(activity, "otpauth://totp/Steam:ana@example.org?secret=JBFHX9CSUMMI2IFV&issuer=Steam");
        Toolbar toolbar = activity.binding.toolbar;
        // The drawer toggle is an ImageButton child of the toolbar, so clicking every ImageButton
        // child opens the drawer without needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        // Robolectric draws no frames: two are drawn for the drawer, the slide-in and its settling.
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.binding.navDrawer.computeScroll();
        }
        assertTrue(activity.binding.navDrawer.isDrawerOpen(GravityCompat.START));
        activity.binding.navView.getMenu().performIdentifierAction(R.id.nav_otp_code, 0);
        OtpDialog dialog = (OtpDialog) ShadowDialog.getLatestDialog();
        // The expected-code function, the clock and a reader of the shown text are passed in; the
        // comparison itself is done in OtpFragmentTest.
        OtpFragmentTest.assertShownNow(OtpDialogTest::steamCode, System::currentTimeMillis, () -> dialog.views.tvSync.getText().toString());
        dialog.views.imageViewClose.performClick();
        // Closing must leave the dialog no longer showing.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aClosedDialogStopsRefreshingItsCode() {
        MainActivity activity = Device.start();
        OtpFragmentTest.scan(activity, "otpauth://totp/Steam:ana@example.org?secret=JBFHX9CSUMMI2IFV&issuer=Steam");
        activity.binding.navView.getMenu().performIdentifierAction(R.id.nav_otp_code, 0);
        OtpDialog dialog = (OtpDialog) ShadowDialog.getLatestDialog();
        // Waiting for non-empty text ensures that the refresh has run at least once before the
        // close.
        Device.idleUntil(() -> dialog.views.tvSync.getText().length() > 0);
        dialog.views.imageViewClose.performClick();
        // The refresh already due when it closed runs once more; after it nothing updates the code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Clearing the text leaves a marker: any later refresh would write a code back into it.
        dialog.views.tvSync.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", dialog.views.tvSync.getText().toString());
    }
}
