/*
 * Holds static helpers that walk the app from start to the settings, security and PIN screens,
 * plus tests of the security screen's PIN gate and of back navigation. withAccount delivers a
 * scanned QR result straight to the main screen's first child fragment, so the later helpers begin
 * from a registered account. security, pinScreen and changePin build on one another, each opening
 * the previous step's screen and going one tap further. login starts the app again and unlocks it
 * with the given PIN.
 */
package app.pin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.Device;
import app.login.LoginFragment;
import app.pin.ChangePinFragment;
import app.pin.confirm.ConfirmPinDialog;
import app.settings.security.SecurityFragment;
import app.storage.prefs.SecurePreferences;
import app.ui.main.MainFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.CameraScan;

/** Job 26: settings from the drawer, the security screen behind the PIN. Helpers for jobs 26-29. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    public static SecurePreferences prefs() {
        return new SecurePreferences(RuntimeEnvironment.getApplication());
    }

    /** A started app whose camera scanned a new account's QR code. */
    public static MainActivity withAccount() {
        String uri = Device.servers().admin.createUser("ana@example.org", "Ana", "Kovač").otpauthUri();
        // The scan result is delivered by calling onActivityResult directly on the main screen's
        // first child with the URI, so no camera activity is started.
        MainActivity activity = Device.start();
        ((MainFragment) Device.screen(activity)).fragmentManager.getFragments().get(0)
                .onActivityResult(CameraScan.REQUEST_CODE, CameraScan.RESULT_OK, CameraScan.resultOf(uri));
        // The condition holds at once; this only lets the work the result posted run.
        Device.idleUntil(() -> true);
        return activity;
    }

    /** The user waits a second (the screens ignore a second tap within one). */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The toolbar's menu button opens the drawer; its settings item, then the security row. */
    public static void openSecurity(MainActivity activity) {
        // Every ImageButton child of the toolbar is clicked, on the expectation that the drawer's
        // menu button is the only one.
        for (int i = 0; i < activity.binding.toolbar.getChildCount(); i++) {
            if (activity.binding.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.binding.toolbar.getChildAt(i).performClick();
            }
        }
        // performIdentifierAction runs the settings item as a tap would.
        activity.binding.navView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Device.idleUntil(() -> Device.screen(activity) instanceof SettingsFragment);
        ((SettingsFragment) Device.screen(activity)).binding.relativeLayoutSyncTime.performClick();
        // With a PIN set, the ConfirmPinDialog is now showing over settings; without one, the
        // security screen is already open.
        Device.idleUntil(() -> true);
    }

    /** The security screen, the PIN typed into the confirmation dialog when one is set. */
    public static SecurityFragment security(MainActivity activity, String pin) {
        openSecurity(activity);
        // A null PIN means no confirmation dialog is expected.
        if (pin != null) {
            ConfirmPinDialog dialog = (ConfirmPinDialog) ShadowDialog.getLatestDialog();
            dialog.binding.authPin.setText(pin);
            dialog.binding.buttonConfirmPin.performClick();
            Device.idleUntil(() -> true);
        }
        // If the dialog refused the PIN, the screen is still settings and this cast throws.
        return (SecurityFragment) Device.screen(activity);
    }

    /** Security → PIN row: the screen that adds or changes the PIN. */
    public static ChangePinFragment pinScreen(MainActivity activity, String pin) {
        security(activity, pin).binding.pinRelative.performClick();
        Device.idleUntil(() -> Device.screen(activity) instanceof ChangePinFragment);
        return (ChangePinFragment) Device.screen(activity);
    }

    public static void changePin(MainActivity activity, String current, String pin, String confirmation) {
        // The current PIN serves both to pass the confirmation dialog and as the value of the
        // current-PIN field.
        enter(pinScreen(activity, current), current, pin, confirmation);
    }

    /** The PIN screen's three fields typed and its button tapped. */
    public static void enter(ChangePinFragment screen, String current, String pin, String confirmation) {
        screen.binding.editTextCurrentPin.setText(current);
        screen.binding.editTextPinNew.setText(pin);
        screen.binding.editTextPinConfirmation.setText(confirmation);
        screen.binding.buttonChange.performClick();
        Device.idleUntil(() -> true);
    }

    /** The next start: the PIN login, the PIN typed and unlocked. */
    public static MainActivity login(String pin) {
        MainActivity activity = Device.start();
        // Casts without waiting, so Device.start must open directly on the login screen.
        LoginFragment login = (LoginFragment) Device.screen(activity);
        login.binding.pinInput.setText(pin);
        login.binding.loginButton.performClick();
        Device.idleUntil(() -> Device.screen(activity) instanceof MainFragment);
        return activity;
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void withPinTheSecurityScreenOpensAfterThePinIsConfirmed() {
        MainActivity activity = withAccount();
        changePin(activity, null, "1234", "1234");
        openSecurity(activity);
        ConfirmPinDialog dialog = (ConfirmPinDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows over the settings screen; security opens only after the PIN is
        // confirmed.
        assertTrue(Device.screen(activity) instanceof SettingsFragment);
        dialog.binding.authPin.setText("1234");
        dialog.binding.buttonConfirmPin.performClick();
        Device.idleUntil(() -> Device.screen(activity) instanceof SecurityFragment);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backFromSecurityGoesThroughSettingsToTheMainScreenAlone() {
        MainActivity activity = withAccount();
        security(activity, null);
        activity.onBackPressed();
        Device.idleUntil(() -> true);
        assertTrue(Device.screen(activity) instanceof SettingsFragment);
        activity.onBackPressed();
        Device.idleUntil(() -> true);
        // Exactly one fragment is left in the container, so going back did not leave a second main
        // screen beneath the first.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.container).count());
        assertTrue(Device.screen(activity) instanceof MainFragment);
    }

    @Test
    public void aWrongOrEmptyPinIsRefusedWithoutCounting() {
        MainActivity activity = withAccount();
        changePin(activity, null, "1234", "1234");
        openSecurity(activity);
        ConfirmPinDialog dialog = (ConfirmPinDialog) ShadowDialog.getLatestDialog();
        dialog.binding.authPin.setText("4321");
        dialog.binding.buttonConfirmPin.performClick();
        assertEquals(activity.getString(R.string.message_wrong_pin_without_counter), dialog.binding.messageError.getText().toString());
        // A wrong PIN clears the field and leaves wrong_pins unchanged.
        assertEquals("", dialog.binding.authPin.getText().toString());
        assertEquals(0, prefs().readInt("wrong_pins"));
        // Tapping again with the field now empty gives the empty-PIN message, and the dialog stays
        // open over settings.
        dialog.binding.buttonConfirmPin.performClick();
        assertEquals(activity.getString(R.string.message_pin_empty), dialog.binding.messageError.getText().toString());
        assertTrue(dialog.isShowing() && Device.screen(activity) instanceof SettingsFragment);
    }
}
