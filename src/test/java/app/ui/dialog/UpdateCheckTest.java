/*
 * Robolectric tests of the version check made when the activity starts. The remote latest and
 * forced-update versions are supplied through system properties named after their Remote Config
 * keys. With build version 1, a latest version of 2 shows a VersionUpdateDialog that can be
 * cancelled. Adding a forced version of 2 hides the cancel button, makes the dialog non-cancelable
 * and sends the confirm tap to the store listing. A latest version of 1 shows no dialog.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.Device;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;

/** The update check at the start, with the versions from Remote Config (build version 1). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * System properties outlive a single test, so both are cleared after each test; otherwise a
     * forced version set in one test would reach the next.
     */
    @After
    public void clear() {
        System.clearProperty("firebase.remoteconfig.android_last_update_version");
        System.clearProperty("firebase.remoteconfig.android_last_force_update_version");
    }

    @Test
    public void newerVersionIsOfferedAndCanBeDismissed() {
        System.setProperty("firebase.remoteconfig.android_last_update_version", "2");
        MainActivity activity = Device.start();
        VersionUpdateDialog dialog = activity.versionDialog;
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonCancel).getVisibility());
        dialog.findViewById(R.id.buttonCancel).performClick();
        // Cancelling also clears the activity's versionDialog field, not only the dialog itself.
        assertNull(activity.versionDialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndOpensTheStore() {
        System.setProperty("firebase.remoteconfig.android_last_update_version", "2");
        System.setProperty("firebase.remoteconfig.android_last_force_update_version", "2");
        MainActivity activity = Device.start();
        VersionUpdateDialog dialog = activity.versionDialog;
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonCancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.buttonConfirm).performClick();
        // The confirm tap starts an activity whose data is a market URI carrying this app's
        // package name.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getData().toString());
        // The forced dialog keeps showing after the store has been opened.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void currentVersionShowsNoDialog() {
        System.setProperty("firebase.remoteconfig.android_last_update_version", "1");
        // Equal versions show no dialog, so the field stays null.
        assertNull(Device.start().versionDialog);
    }
}
