/*
 * Walks from the success screen shown after registration to the identities screen, either directly
 * or by first adding a PIN. The first test also counts answers on the static calligraphyResponses
 * stream, so that registration and proceeding give exactly one new answer. The second opens the
 * options dialog, accepts it and sets a matching four-digit PIN. Then it expects is_pin_added to
 * be stored and NotificationFragment to be shown.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.Device;
import app.pin.ChangePinFragment;
import app.storage.prefs.SecurePreferences;
import app.ui.dialog.OptionsDialog;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.server.Directory;

/** Job 9: from the success screen on to the identities, or first to adding a PIN. */
@RunWith(RobolectricTestRunner.class)
public class SuccessTest {

    @Test
    public void proceedOpensTheIdentitiesScreen() {
        MainActivity activity = Device.start();
        // Each answer on this stream shows the success screen.
        AtomicInteger answers = new AtomicInteger();
        Observer<CalligraphyResponse> counter = answer -> answers.incrementAndGet();
        OtpViewModel.calligraphyResponses.observeForever(counter);
        int before = answers.get(); // the value an earlier run left is handed on at once
        Directory.User user = Device.register(activity);
        ((SuccessFragment) Device.child(activity)).binding.actionButton.performClick();
        Device.idleUntil(() -> Device.child(activity) instanceof NotificationFragment);
        // The test waits for the push token and settles the device first, so any later answer on
        // the stream would still be counted before the observer is removed.
        Device.idleUntil(() -> Device.servers().admin.user(user.uuid).firebaseToken != null);
        Device.settle();
        // The stream is static, so the observer is removed before asserting to keep it from
        // counting answers in other tests.
        OtpViewModel.calligraphyResponses.removeObserver(counter);
        assertEquals(before + 1, answers.get());
        assertTrue(Device.child(activity) instanceof NotificationFragment);
    }

    @Test
    public void anAddedPinLeadsOnToTheIdentitiesScreen() {
        MainActivity activity = Device.start();
        Device.register(activity);
        ((SuccessFragment) Device.child(activity)).binding.subtitleText.performClick();
        Device.idleUntil(() -> Device.screen(activity).getChildFragmentManager().findFragmentByTag("options_dialog") != null);
        OptionsDialog options = (OptionsDialog) Device.screen(activity).getChildFragmentManager().findFragmentByTag("options_dialog");
        ((AlertDialog) options.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idleUntil(() -> Device.screen(activity) instanceof ChangePinFragment);
        ChangePinFragment pin = (ChangePinFragment) Device.screen(activity);
        // The new PIN and its confirmation must match for buttonChange to store it.
        pin.binding.editTextPinNew.setText("2468");
        pin.binding.editTextPinConfirmation.setText("2468");
        pin.binding.buttonChange.performClick();
        Device.idleUntil(() -> Device.screen(activity) instanceof MainFragment && Device.child(activity) instanceof NotificationFragment);
        assertTrue(new SecurePreferences(activity).readBoolean("is_pin_added"));
    }
}
