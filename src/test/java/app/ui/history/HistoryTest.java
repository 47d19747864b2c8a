/*
 * Robolectric tests of the history screen: filtering by date range, name, result count and digital
 * identity, the details dialog of one entry, the date-range checks, and behaviour without a
 * network. openHistory builds the whole state on the servers from Device.servers(). It creates a
 * user with an eSign and an eSeal identity, adds the account by feeding its otpauth URI to the
 * scan screen and confirming, and completes one sign request and one seal request. It then opens
 * the drawer's History item. It stores activity, signKey and the filters dialog in fields that the
 * helpers and tests read afterwards, while texts and collect flatten the shown views into strings
 * for comparison.
 */
package app.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.Device;
import app.dialogs.ResultDialog;
import app.history.dialogs.ActionDetailsDialog;
import app.history.dialogs.DigitalIdentityFilterDialog;
import app.storage.prefs.SecurePreferences;
import app.ui.main.MainFragment;
import app.ui.main.OtpFragment;
import app.ui.main.ScanQrFragment;
import app.ui.main.SuccessFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.CameraScan;
import standin.host.Host;
import standin.server.Directory;
import standin.server.StandIns;

/** Jobs 24 and 25: the history from the drawer, its filters, and the details of one entry. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private MainActivity activity;
    /**
     * Kept so that tests can compare the signing key's alias and certificate serial.
     */
    private Directory.Identity signKey;
    /**
     * The filters dialog shown when History opens; the offline test replaces it with the one
     * reopened from the menu.
     */
    private Dialog filters;

    /** A scanned and confirmed account whose eSign key signed contract.pdf and eSeal key sealed invoice.pdf; History from the drawer. */
    private HistoryFragment openHistory() throws Exception {
        StandIns s = Device.servers();
        Host.resetKeyStore();
        // System.nanoTime() gives each test's user a different address.
        Directory.User user = s.admin.createUser("history" + System.nanoTime() + "@example.org", "Ana", "Kovač");
        signKey = s.admin.createIdentity(user.uuid, "Ana eSign", "eSign");
        Directory.Identity sealKey = s.admin.createIdentity(user.uuid, "Ana eSeal", "eSeal");
        activity = Device.start();
        MainFragment main = (MainFragment) Device.screen(activity);
        ((ScanQrFragment) child(main)).onActivityResult(CameraScan.REQUEST_CODE, CameraScan.RESULT_OK, CameraScan.resultOf(user.otpauthUri()));
        Device.idleUntil(() -> child(main) instanceof OtpFragment);
        // The confirm button belongs to the OtpFragment and is found through the inner screen's
        // view.
        child(main).requireView().findViewById(R.id.buttonConfirmAccountCreate).performClick();
        Device.idleUntil(() -> child(main) instanceof SuccessFragment);
        // Both keys are activated before any request is made with them.
        s.admin.activateKey(user.uuid, signKey.uuid);
        s.admin.activateKey(user.uuid, sealKey.uuid);
        // Each request is completed at once, which leaves one finished sign entry and one finished
        // seal entry for the history.
        s.admin.completeRequest(s.admin.signRequest(user.uuid, signKey.uuid, List.of("contract.pdf"), List.of("contract".getBytes())).uuid);
        s.admin.completeRequest(s.admin.sealRequest(user.uuid, sealKey.uuid, List.of("invoice.pdf"), List.of("invoice".getBytes())).uuid);
        SecurePreferences prefs = new SecurePreferences(activity);
        // The wait ends once access_token reads as something other than "NON_EXISTING_KEY", that
        // is, once the new account's token has been stored.
        Device.idleUntil(() -> !prefs.readString("access_token").equals("NON_EXISTING_KEY")); // the new account's login
        child(main).requireView().findViewById(R.id.buttonProceed).performClick();
        // Waiting until the eSeal identity is stored means the later identity filter can list both
        // identities.
        Device.idleUntil(() -> prefs.readString("digital_identities").contains("Ana eSeal"));
        for (int k = 0; k < activity.binding.toolbar.getChildCount(); k++) {
            if (activity.binding.toolbar.getChildAt(k) instanceof ImageButton) {
                activity.binding.toolbar.getChildAt(k).performClick();
            }
        }
        // One second of looper time runs the drawer's slide; the idle after the manual frame runs
        // whatever settling posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.binding.navDrawer.computeScroll(); // the frame that ends the slide (Robolectric draws none)
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.binding.navDrawer.isDrawerOpen(activity.binding.navView));
        activity.binding.navView.getMenu().performIdentifierAction(R.id.nav_history, 0);
        Device.idleUntil(() -> Device.screen(activity) instanceof HistoryFragment);
        // Opening History shows the filters dialog straight away, so the latest dialog is that
        // dialog.
        filters = ShadowDialog.getLatestDialog();
        return (HistoryFragment) Device.screen(activity);
    }

    private static Fragment child(MainFragment main) {
        // The inner screen is read as the first fragment in MainFragment's own fragmentManager.
        return main.fragmentManager.getFragments().get(0);
    }

    /** Taps a calendar button of the filters and sets the day in the picker, days from today. */
    private void pickDate(int button, int days) {
        filters.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // A negative offset goes back in time: -1 is yesterday and -31 is 31 days ago.
        day.add(Calendar.DAY_OF_YEAR, days);
        // updateDate takes a 0-based month, as Calendar.MONTH provides.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback, so the filters dialog holds the chosen day before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each shown row's texts (a row's fields, joined by " | "). */
    private static List<String> texts(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) {
            List<String> fields = new ArrayList<>();
            collect(list.getChildAt(k), fields);
            // A row whose visible texts are Sign and Ana eSign becomes "Sign | Ana eSign".
            rows.add(String.join(" | ", fields));
        }
        return rows;
    }

    private static void collect(View view, List<String> fields) {
        // Only visible TextViews count, so a hidden field leaves no empty slot between separators.
        // EditText and Button are TextViews, so their text counts too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            fields.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                collect(((ViewGroup) view).getChildAt(k), fields);
            }
        }
    }

    private HistoryFragment applied(HistoryFragment history) {
        filters.findViewById(R.id.buttonFiltersApply).performClick();
        // Waiting for a non-null adapter means the results of the apply have arrived.
        Device.idleUntil(() -> history.adapter != null);
        return history;
    }

    private static String result() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // String.valueOf(dialog) is the failure message, naming whichever dialog was the latest
        // instead.
        assertTrue(String.valueOf(dialog), dialog instanceof ResultDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.textViewResult)).getText().toString();
    }

    @Test
    public void filtersListTheFilesSignedInTheRangeAndByIdentity() throws Exception {
        HistoryFragment history = openHistory();
        // The range runs from yesterday to today, which covers both requests that were just
        // completed.
        pickDate(R.id.buttonFiltersDateFrom, -1);
        pickDate(R.id.buttonFiltersDateTo, 0);
        ((EditText) filters.findViewById(R.id.editTextFiltersName)).setText(".pdf");
        ((Spinner) filters.findViewById(R.id.spinnerMaxResults)).setSelection(1);
        applied(history);
        RecyclerView list = history.binding.recyclerView;
        List<String> rows = texts(list);
        // Sorting makes the order independent of the order the rows came in; "Seal" sorts before
        // "Sign".
        rows.sort(null);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Seal | Ana eSeal | "));
        assertTrue(rows.get(1), rows.get(1).startsWith("Sign | Ana eSign | ") && rows.get(1).contains(" | 1 value(s) signed with key " + signKey.key.alias));
        shadowOf(activity).clickMenuItem(R.id.action_filter_by_di);
        shadowOf(Looper.getMainLooper()).idle();
        DigitalIdentityFilterDialog byIdentity = history.filterDialog;
        RecyclerView identities = byIdentity.findViewById(R.id.recyclerViewDigitalIdentities);
        // The identity filter lists All first, then the two identities.
        assertEquals(List.of("All", "Ana eSign", "Ana eSeal"), texts(identities));
        // Child 1 is Ana eSign; choosing it leaves one row and closes the dialog.
        identities.getChildAt(1).performClick();
        Device.idleUntil(() -> list.getChildCount() == 1);
        assertTrue(texts(list).get(0), texts(list).get(0).startsWith("Sign | Ana eSign"));
        assertFalse(byIdentity.isShowing());
    }

    @Test
    public void aRowShowsItsActionAndSigningData() throws Exception {
        HistoryFragment history = openHistory();
        ((EditText) filters.findViewById(R.id.editTextFiltersName)).setText("contract");
        // The name filter "contract" leaves the sign entry as the first row.
        applied(history).binding.recyclerView.getChildAt(0).performClick();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionDetailsDialog);
        ActionDetailsDialog details = (ActionDetailsDialog) ShadowDialog.getLatestDialog();
        // Only the first four rows of the action layout are compared.
        assertEquals(List.of("Action | Sign", "Initial state | Active", "New state | Active",
                "System remark | 1 value(s) signed with key " + signKey.key.alias), texts(details.binding.actionLayout).subList(0, 4));
        // The serial number is expected in lower-case hexadecimal, as BigInteger.toString(16)
        // writes it.
        assertEquals(List.of("Signature type | XAdES", "Signature subtype | enveloped", "Signature algorithm | SHA256withRSA",
                "File name | contract.pdf", "Serial number | " + signKey.key.certificate.getSerialNumber().toString(16),
                "Key alias | " + signKey.key.alias, "Packaging | ENVELOPED"), texts(details.binding.linearLayoutHeader));
    }

    @Test
    public void aStartAfterTheEndIsRefused() throws Exception {
        openHistory();
        // Only the start is moved, to tomorrow; the end stays as the dialog set it, and the
        // expected message treats it as earlier than the start.
        pickDate(R.id.buttonFiltersDateFrom, 1);
        filters.findViewById(R.id.buttonFiltersApply).performClick();
        assertEquals(activity.getString(R.string.dialog_filters_date_from_after_date_to), result());
        // A refused range keeps the filters dialog open for correction.
        assertTrue(filters.isShowing());
    }

    @Test
    public void aRangeOfMoreThanThirtyDaysIsRefused() throws Exception {
        openHistory();
        // A start 31 days back exceeds the allowed span of thirty days.
        pickDate(R.id.buttonFiltersDateFrom, -31);
        filters.findViewById(R.id.buttonFiltersApply).performClick();
        assertEquals(activity.getString(R.string.dialog_filters_date_range_error), result());
        assertTrue(filters.isShowing());
    }

    @Test
    public void offlineTheFiltersAndARowShowNoInternet() throws Exception {
        // Applying with the default filters first gives rows that can be clicked.
        HistoryFragment history = applied(openHistory());
        // A null active network is how the app is made to see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        history.binding.recyclerView.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.no_internet), result());
        shadowOf(activity).clickMenuItem(R.id.action_filters);
        filters = ShadowDialog.getLatestDialog();
        filters.findViewById(R.id.buttonFiltersApply).performClick();
        assertEquals(activity.getString(R.string.no_internet), result());
        // Unlike a refused date range, a missing connection closes the filters dialog.
        assertFalse(filters.isShowing());
    }
}
