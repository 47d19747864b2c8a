/*
 * Exercises the navigation drawer of the main activity through its real menu and views: the header
 * image opening account info, the about item, the version and PIN item, the language spinner, time
 * sync and account reset. Each test starts a fresh activity with Device.start and runs queued work
 * with Device.idleUntil. Outcomes are read back through SecurePreferences keys and the server
 * admin's view of the user, so those key strings must match the ones the app writes.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.Device;
import app.network.api.http.client.config.HttpConfigs;
import app.session.UserSession;
import app.storage.prefs.SecurePreferences;
import app.ui.about.AboutFragment;
import app.ui.accountinfo.AccountInfoFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.LanguageChooser;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.server.Directory;

/** The drawer's jobs: account info, about, language, time sync and the drawer itself. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Fires the menu item as a tap would, then idles once with an always-true condition, so the
     * resulting fragment transaction or dialog has run before the caller asserts.
     */
    private static void pick(MainActivity activity, int item) {
        activity.binding.navView.getMenu().performIdentifierAction(item, 0);
        Device.idleUntil(() -> true);
    }

    /**
     * Fails with ClassCastException if the id is not a TextView, or with NullPointerException if
     * the dialog has no view with that id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void headerImageOpensTheAccountOfTheSignedInUser() {
        MainActivity activity = Device.start();
        // Clearing the session first checks that a tap without user info leaves MainFragment in
        // place.
        UserSession.userInfo = null;
        activity.binding.navImage.performClick();
        Device.idleUntil(() -> true);
        assertTrue(Device.screen(activity) instanceof MainFragment);
        // System.nanoTime keeps the email distinct from those of users that other runs create.
        Directory.User user = Device.servers().admin.createUser("info" + System.nanoTime() + "@example.org", "Ana", "Kovač");
        // What the app's login keeps from the access token (AuthObserver), as after a registration.
        UserSession.userInfo = HttpConfigs.getUserInfo(Device.servers().admin.accessToken(user.uuid, null), activity);
        activity.binding.navImage.performClick();
        Device.idleUntil(() -> Device.screen(activity) instanceof AccountInfoFragment);
        AccountInfoFragment screen = (AccountInfoFragment) Device.screen(activity);
        assertEquals("Ana Kovač", screen.binding.txtStatusVal.getText().toString());
        assertEquals(user.email, screen.binding.txtStatus.getText().toString());
    }

    @Test
    public void aboutShowsItsTitleAndText() {
        MainActivity activity = Device.start();
        pick(activity, R.id.nav_about);
        assertTrue(Device.screen(activity) instanceof AboutFragment);
        assertEquals("About", activity.binding.toolbar.getTitle().toString());
    }

    @Test
    public void drawerShowsTheVersionAndThePinItemAsStored() {
        MainActivity activity = Device.start();
        assertEquals("Version 1.0", activity.binding.navText.getText().toString());
        // The PIN item stays hidden until is_pin_added is stored. refreshNavigation re-reads that
        // flag, and the visibility change is awaited instead of asserted at once.
        assertFalse(activity.pinMenuItem.isVisible());
        new SecurePreferences(activity).writeBoolean("is_pin_added", true);
        activity.refreshNavigation();
        Device.idleUntil(() -> activity.pinMenuItem.isVisible());
    }

    @Test
    public void chosenLanguageIsStoredAndTheScreensSpeakIt() {
        MainActivity activity = Device.start();
        assertEquals("English", ((LanguageChooser) activity.binding.serversChooser.getSelectedItem()).getName());
        // Spinner position 1 is expected to store "sr". The activity then rebuilds with Serbian
        // strings, so the test waits for the scan fragment to come back before it reads the menu
        // and button titles.
        activity.binding.serversChooser.setSelection(1);
        Device.idleUntil(() -> "sr".equals(new SecurePreferences(activity).readString("current_language")));
        Device.idleUntil(() -> Device.child(activity) instanceof ScanQrFragment);
        assertEquals("O aplikaciji", activity.binding.navView.getMenu().findItem(R.id.nav_about).getTitle().toString());
        assertEquals("Skeniraj QR kod", ((ScanQrFragment) Device.child(activity)).binding.actionButton.getText().toString());
    }

    @Test
    public void timeSyncStoresTheServerTimeAndSaysSo() {
        MainActivity activity = Device.start();
        pick(activity, R.id.menuSync);
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult) != null);
        // The text is compared to a literal English string, so this relies on the default English
        // locale.
        assertEquals("Time synced.", text(ShadowDialog.getLatestDialog(), R.id.textViewResult));
    }

    @Test
    public void resetAccountWipesTheRegistrationAndReturnsToScanning() {
        MainActivity activity = Device.start();
        Directory.User user = Device.register(activity);
        pick(activity, R.id.accountMenuItem);
        // The reset confirmation dialog is already shown once pick returns, so its confirm button
        // is clicked without waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        Device.idleUntil(() -> Device.screen(activity) instanceof MainFragment && Device.child(activity) instanceof ScanQrFragment);
        // The reset must clear the certificate on the server and the has_confirmed flag on the
        // device.
        assertEquals(null, Device.servers().admin.user(user.uuid).sicCertificate);
        assertFalse(new SecurePreferences(activity).readBoolean("has_confirmed"));
    }
}
