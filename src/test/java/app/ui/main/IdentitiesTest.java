/*
 * Covers the identities list on NotificationFragment: its order and state labels, the detail
 * dialog with its quota, suspended rows, manual sync and the offline case. Each test first creates
 * identities for one user through the admin. mainScreen then writes a confirmed account into
 * preferences and restarts the activity, so the list is fetched from the server. rows collects one
 * TextView per attached RecyclerView child, so assertions see only rows that have been laid out.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.Device;
import app.dialogs2.InfoDialog;
import app.ui.dialog.DigitalIdentityDialog;
import app.security.keystore.KeyStoreCipher;
import app.storage.prefs.SecurePreferences;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.server.Admin;
import standin.server.Directory;

/** Jobs 12-14: the main screen lists the identities, a row shows one with its quota, sync fetches again. */
@RunWith(RobolectricTestRunner.class)
public class IdentitiesTest {

    private final Admin admin = Device.servers().admin;
    /**
     * JUnit builds a new instance for each test, so each test creates its own user with this email
     * before mainScreen runs.
     */
    private final Directory.User user = admin.createUser("ana@example.org", "Ana", "Kovač");
    /**
     * Assigned in mainScreen; null until it runs.
     */
    private SecurePreferences preferences;

    /**
     * A device whose account was confirmed, started on its main screen once the identities arrived. The stored
     * account and has_confirmed are written on the new device as the scan and success path write them; at the next
     * start MainFragment.routeInitialScreen shows NotificationFragment.
     */
    private NotificationFragment mainScreen() {
        // The first start brings up the application so preferences and the keystore can be
        // written. The second start then launches an activity that reads them.
        Device.start();
        preferences = new SecurePreferences(RuntimeEnvironment.getApplication());
        // The otpauth URI is stored encrypted under the alias "otp", so the app can decrypt it on
        // the next start.
        preferences.writeBytes("shared_otp", new KeyStoreCipher("enc").encryptText("otp", user.otpauthUri()));
        preferences.writeString("uuid", user.uuid);
        preferences.writeBoolean("has_confirmed", true);
        MainActivity activity = Device.start();
        // The cast fails if routing put any screen other than NotificationFragment first in
        // MainFragment's fragment manager.
        NotificationFragment screen = (NotificationFragment) ((MainFragment) Device.screen(activity)).fragmentManager.getFragments().get(0);
        // identityPresenter is set only once the identities have been fetched, so waiting for it
        // means the list is filled.
        Device.idleUntil(() -> screen.identityPresenter != null);
        return screen;
    }

    private static List<String> rows(NotificationFragment screen, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = screen.binding.identitiesList;
        // getChildCount counts the attached row views, not the adapter's items.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void mainScreenListsTheIdentitiesByState() {
        admin.createIdentity(user.uuid, "Seal", "eSeal");
        admin.createIdentity(user.uuid, "Sign", "eSign").state = "Active";
        // The canceled identity must not show in the list but must stay in the stored
        // digital_identities JSON, as the last assertion checks.
        admin.createIdentity(user.uuid, "Old", "eSign").state = "Canceled";
        NotificationFragment screen = mainScreen();
        // The Active identity comes before the one left in its default state, which shows as
        // "Pending certificate issuance".
        assertEquals(List.of("Sign", "Seal"), rows(screen, R.id.digitalIdentityName));
        assertEquals(List.of("Active", "Pending certificate issuance"), rows(screen, R.id.state));
        assertTrue(preferences.readString("digital_identities").contains("Old"));
    }

    @Test
    public void aRowShowsTheIdentityWithItsQuota() {
        // The "counter" quota value appears in the number-of-transactions field of the dialog.
        admin.createIdentity(user.uuid, "Sign", "eSign").quotas.put("counter", "25");
        NotificationFragment screen = mainScreen();
        screen.binding.identitiesList.getChildAt(0).performClick();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DigitalIdentityDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sign", text(dialog.findViewById(R.id.textViewDialogName)));
        assertEquals("25", text(dialog.findViewById(R.id.textViewNumberOfTransactions)));
        dialog.findViewById(R.id.imageViewClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anExpiryDateQuotaShowsItsLimit() {
        // An expiryDate quota shows its date in that same field.
        admin.createIdentity(user.uuid, "Sign", "eSign").quotas.put("expiryDate", "2027-12-31");
        NotificationFragment screen = mainScreen();
        screen.binding.identitiesList.getChildAt(0).performClick();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DigitalIdentityDialog);
        assertEquals("2027-12-31", text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewNumberOfTransactions)));
    }

    @Test
    public void aSuspendedPackageIsGreyedOutAndItsRowDoesNothing() {
        admin.createIdentity(user.uuid, "Sign", "eSign").packageState = "Suspended";
        NotificationFragment screen = mainScreen();
        assertEquals(List.of("Suspended"), rows(screen, R.id.state));
        View row = screen.binding.identitiesList.getChildAt(0);
        // A suspended row is drawn at alpha 0.4, with a tolerance of 0.01.
        assertEquals(0.4f, row.getAlpha(), 0.01f);
        // Comparing the count of shown dialogs before and after the click proves the click opened
        // none, whatever dialogs were already recorded.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverSyncFetchesIdentitiesAndNotificationsAgain() {
        NotificationFragment screen = mainScreen();
        // With no identities yet, the empty state is visible.
        assertEquals(View.VISIBLE, screen.binding.emptyState.getVisibility());
        admin.createIdentity(user.uuid, "Sign", "eSign");
        admin.info(user.uuid, "Notice", "Maintenance tonight");
        // The notification icon starts a sync of both identities and notifications. The new
        // identity must then appear in the list, and the notice must open an InfoDialog.
        screen.rootView.findViewById(R.id.imageViewNotification).performClick();
        Device.idleUntil(() -> rows(screen, R.id.digitalIdentityName).equals(List.of("Sign")));
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        // One info message on the server gives a stored notification count of 1.
        assertEquals(1, preferences.readInt("notification_number"));
    }

    @Test
    public void offlineTheSyncAndARowOnlySayNoInternet() {
        admin.createIdentity(user.uuid, "Sign", "eSign");
        NotificationFragment screen = mainScreen();
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline. Both the sync and the row click
        // then show the no-internet dialog synchronously, so neither is awaited.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.rootView.findViewById(R.id.imageViewNotification).performClick();
        assertEquals(context.getString(R.string.no_internet), text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult)));
        // The reset clears the latest dialog, so the next assertion reads the dialog from the row
        // click, not the one from the sync.
        ShadowDialog.reset();
        screen.binding.identitiesList.getChildAt(0).performClick();
        assertEquals(context.getString(R.string.no_internet), text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult)));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
