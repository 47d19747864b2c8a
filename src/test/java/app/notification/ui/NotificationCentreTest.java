/*
 * Tests the notification centre opened by the main screen's pull-down button. Each test gets an
 * app bound to a new user through NotificationServiceTest's admin and registered helpers, fills
 * that user's inbox on the admin side, opens the centre and works its unread and read tabs through
 * their RecyclerViews. Paging shows up in item counts: the unread list holds 50 rows until
 * scrolling to the last of them loads the next page. Taps are checked against the admin's copy of
 * each notification or the adapters' counts.
 */
package app.notification.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.Device;
import app.dialogs2.ActionDialog;
import app.dialogs2.AuthorizationRequestsTest;
import app.dialogs2.InfoDialog;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.server.Directory;

import static rs.netset.secureauth.device.services.NotificationServiceTest.admin;
import static rs.netset.secureauth.device.services.NotificationServiceTest.registered;

/** The notification centre: unread and history tabs, pages of 50, discard, open, reject. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCentreTest {

    private static NotificationContainerFragment open(MainActivity activity) {
        activity.findViewById(R.id.buttonPullDown).performClick();
        // Also waits for the unread tab's adapter, because callers read its list straight after
        // opening.
        Device.idleUntil(() -> Device.screen(activity) instanceof NotificationContainerFragment
                && ((NotificationContainerFragment) Device.screen(activity)).unreadFragment.adapter != null);
        return (NotificationContainerFragment) Device.screen(activity);
    }

    private static RecyclerView list(NotificationsFragment tab) {
        return tab.binding.recyclerView;
    }

    @Test
    public void tabsAndPages() {
        Directory.User user = admin().createUser("ana@example.org", "Ana", "Kovač");
        MainActivity activity = registered(user);
        // 55 infos make one full page of 50 plus 5; the expired login is expected only in the
        // history tab.
        for (int i = 0; i < 55; i++) {
            admin().info(user.uuid, "Info", "News " + i);
        }
        admin().expire(admin().authenticationRequest(user.uuid, "Old login").uuid);
        NotificationContainerFragment centre = open(activity);
        RecyclerView unread = list(centre.unreadFragment);
        assertEquals(50, unread.getAdapter().getItemCount());
        // Row 49 is the last of the first page, and reaching it asks for the next page; idleFor
        // lets the smooth scroll finish before polling for 55.
        unread.smoothScrollToPosition(49);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Device.idleUntil(() -> unread.getAdapter().getItemCount() == 55);
        // Selecting the second bottom-navigation item switches to the read tab, whose single row
        // is the expired login.
        centre.binding.bottomNavigation.setSelectedItemId(centre.binding.bottomNavigation.getMenu().getItem(1).getItemId());
        Device.idleUntil(() -> centre.readFragment.adapter != null);
        assertEquals(1, list(centre.readFragment).getAdapter().getItemCount());
    }

    @Test
    public void aPageIsAskedForOnceFromTheRowsLoaded() {
        Directory.User user = admin().createUser("ana@example.org", "Ana", "Kovač");
        MainActivity activity = registered(user);
        // 105 infos make pages of 50, 50 and 5, so loading page two exactly once gives 100 rows.
        for (int i = 0; i < 105; i++) {
            admin().info(user.uuid, "Info", "News " + i);
        }
        NotificationContainerFragment centre = open(activity);
        RecyclerView unread = list(centre.unreadFragment);
        unread.scrollToPosition(49);
        Device.idleUntil(() -> unread.findViewHolderForAdapterPosition(49) != null);
        // At the bottom the user flings and stops the list again before the next page has come.
        unread.smoothScrollBy(0, 500);
        unread.stopScroll();
        Device.idleUntil(() -> unread.getAdapter().getItemCount() >= 100);
        // After settling, the count must still be 100, so the fling and stop did not fetch the
        // same page twice or run on to page three.
        Device.settle();
        assertEquals(100, unread.getAdapter().getItemCount());
        // Discarding a row reloads the first page; the bottom then brings the rows that follow it.
        unread.scrollToPosition(0);
        Device.idleUntil(() -> unread.findViewHolderForAdapterPosition(0) != null);
        unread.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The first item of the long-press menu discards the row.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // A discard reloads the list back to the first page of 50.
        Device.idleUntil(() -> unread.getAdapter().getItemCount() == 50);
        unread.smoothScrollToPosition(49);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Device.idleUntil(() -> unread.getAdapter().getItemCount() > 50);
        // 104 unread remain after the discard, and the page after the reloaded one brings the
        // count to 100 without repeating rows.
        assertEquals(100, unread.getAdapter().getItemCount());
    }

    @Test
    public void anInfoWithNoEventIdIsListedAndOpens() {
        Directory.User user = admin().createUser("ana@example.org", "Ana", "Kovač");
        MainActivity activity = registered(user);
        // An info with a null event id is created to check it still lists and opens.
        admin().info(user.uuid, null, "News");
        list(open(activity).unreadFragment).getChildAt(0).performClick();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
    }

    @Test
    public void aLoginOnPageTwoIsConfirmed() {
        AuthorizationRequestsTest.deploymentKey();
        Directory.User user = admin().createUser("ana@example.org", "Ana", "Kovač");
        MainActivity activity = registered(user);
        Directory.Notification login = admin().authenticationRequest(user.uuid, "Log in to the portal");
        // Waits until the admin clock has moved past the login's creation time, so the 50 infos
        // that follow are all newer and the login falls to page two.
        Device.idleUntil(() -> admin().now() > login.created);
        for (int i = 0; i < 50; i++) {
            admin().info(user.uuid, "Info", "News " + i);
        }
        RecyclerView unread = list(open(activity).unreadFragment);
        unread.smoothScrollToPosition(49);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 51 rows are the 50 infos plus the login, the only row on page two.
        Device.idleUntil(() -> unread.getAdapter().getItemCount() == 51);
        unread.scrollToPosition(50);
        Device.idleUntil(() -> unread.findViewHolderForAdapterPosition(50) != null);
        unread.findViewHolderForAdapterPosition(50).itemView.performClick();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
        ((ActionDialog) ShadowDialog.getLatestDialog()).binding.buttonConfirm.performClick();
        Device.idleUntil(() -> "confirmed".equals(admin().notification(login.uuid).externalAuthResult));
    }

    @Test
    public void anInfoThatExpiredUnreadShowsAsExpired() {
        Directory.User user = admin().createUser("ana@example.org", "Ana", "Kovač");
        MainActivity activity = registered(user);
        admin().expire(admin().info(user.uuid, "Info", "News").uuid);
        NotificationContainerFragment centre = open(activity);
        centre.binding.bottomNavigation.setSelectedItemId(centre.binding.bottomNavigation.getMenu().getItem(1).getItemId());
        // An info that expired before being read is expected in the read tab, labelled expired.
        Device.idleUntil(() -> centre.readFragment.adapter != null && list(centre.readFragment).getChildCount() == 1);
        TextView status = list(centre.readFragment).getChildAt(0).findViewById(R.id.confirmedText);
        assertEquals(activity.getString(R.string.status_expired), status.getText().toString());
    }

    @Test
    public void longPressDiscards() {
        Directory.User user = admin().createUser("ana@example.org", "Ana", "Kovač");
        MainActivity activity = registered(user);
        Directory.Notification news = admin().info(user.uuid, "Info", "News");
        NotificationContainerFragment centre = open(activity);
        View row = list(centre.unreadFragment).getChildAt(0);
        row.performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Device.idleUntil(() -> "discarded".equals(admin().notification(news.uuid).statusInfo));
        // A discarded row moves from the unread tab, now empty, to the read tab.
        Device.idleUntil(() -> centre.readFragment.adapter != null && centre.readFragment.adapter.getItemCount() == 1
                && centre.unreadFragment.adapter.getItemCount() == 0);
    }

    @Test
    public void rowOpensAndRejectDenies() throws Exception {
        Directory.User user = admin().createUser("ana@example.org", "Ana", "Kovač");
        MainActivity activity = registered(user);
        Directory.Identity identity = admin().createIdentity(user.uuid, "Ana eSign", "eSign");
        Directory.Notification reissue = admin().reissueCertificate(user.uuid, identity.uuid);
        Directory.Notification login = admin().authenticationRequest(user.uuid, "Log in to the portal");
        NotificationContainerFragment centre = open(activity);
        // The two requests may come back in either order, so the login's row is found from the
        // adapter's first entry and the reissue row is then 1 - loginRow.
        int loginRow = login.uuid.equals(centre.unreadFragment.adapter.notifications.get(0).getNotificationUUID()) ? 0 : 1;
        list(centre.unreadFragment).getChildAt(loginRow).performClick();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
        // The login's dialog is closed so the reissue row underneath can be tapped.
        ShadowDialog.getLatestDialog().dismiss();
        // The deny button on the reissue row sends denied without opening the request.
        list(centre.unreadFragment).getChildAt(1 - loginRow).findViewById(R.id.denyNotification).performClick();
        Device.idleUntil(() -> "denied".equals(admin().notification(reissue.uuid).statusInfo));
    }
}
