/*
 * Robolectric tests of turning the PIN off from the security settings screen, using the helpers
 * shared from SettingsTest. Each test starts an activity with an account and opens the
 * SecurityFragment; the first two tests first set PIN 1234 with changePin. Tapping the no-security
 * row asks for confirmation when a PIN is set, and otherwise reports that this option is already
 * selected. Confirming clears the stored PIN and biometrics flags in prefs(), unchecks the switch
 * and shows the no-security marker. A fresh Device.start() then lands on MainFragment rather than
 * on a PIN login.
 */
package app.pin.turnoff;

import static app.pin.settings.SettingsTest.changePin;
import static app.pin.settings.SettingsTest.pause;
import static app.pin.settings.SettingsTest.prefs;
import static app.pin.settings.SettingsTest.security;
import static app.pin.settings.SettingsTest.text;
import static app.pin.settings.SettingsTest.withAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.Device;
import app.settings.security.SecurityFragment;
import app.ui.main.MainFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;

/** Job 28: turning the PIN off on the security screen; the next start opens without it. */
@RunWith(RobolectricTestRunner.class)
public class TurnOffPinTest {

    @Test
    public void aTurnedOffPinIsNotAskedForAtTheNextStart() {
        MainActivity activity = withAccount();
        changePin(activity, null, "1234", "1234");
        SecurityFragment screen = security(activity, "1234");
        // Setting a PIN leaves the biometrics switch on, so its unchecked state later shows that
        // turning the PIN off turns biometrics off too.
        assertTrue(screen.binding.switchBiometrics.isChecked());
        screen.binding.noSecurityRelative.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pin_turnoff_check), text(dialog, R.id.textViewMessage));
        pause();
        dialog.findViewById(R.id.buttonConfirm).performClick();
        // Both flags must read false, because a single true flag makes the OR true.
        assertFalse(prefs().readBoolean("is_pin_added") || prefs().readBoolean("is_biometrics_checked"));
        // The result dialog has now replaced the confirmation dialog as the latest one.
        assertEquals(activity.getString(R.string.pin_turnoff_success), text(ShadowDialog.getLatestDialog(), R.id.textViewResult));
        assertFalse(screen.binding.switchBiometrics.isChecked());
        assertEquals(View.VISIBLE, screen.binding.currentNoSecurity.getVisibility());
        // Device.start() builds a new activity as the next app start; landing on MainFragment
        // means no PIN login is shown.
        assertTrue(Device.screen(Device.start()) instanceof MainFragment);
    }

    @Test
    public void aTurnedOffPinIsNotOfferedAgain() {
        MainActivity activity = withAccount();
        changePin(activity, null, "1234", "1234");
        SecurityFragment screen = security(activity, "1234");
        screen.binding.noSecurityRelative.performClick();
        pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        // A second tap after confirming must not ask again; it reports the option as already
        // selected.
        pause();
        screen.binding.noSecurityRelative.performClick();
        assertEquals(activity.getString(R.string.pin_turnoff_already_selected), text(ShadowDialog.getLatestDialog(), R.id.textViewResult));
    }

    @Test
    public void withoutPinTurningItOffIsAlreadySelected() {
        MainActivity activity = withAccount();
        // A null PIN opens the security screen for an account that never had a PIN set.
        security(activity, null).binding.noSecurityRelative.performClick();
        assertEquals(activity.getString(R.string.pin_turnoff_already_selected), text(ShadowDialog.getLatestDialog(), R.id.textViewResult));
    }
}
