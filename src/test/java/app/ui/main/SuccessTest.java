package app.ui.main;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.Device;
import app.pin.ChangePinFragment;
import app.ui.dialog.OptionsDialog;
import rs.netset.secureauth.presentation.view.main.MainActivity;

/** Job 9: from the success screen on to the identities, or to adding a PIN. */
@RunWith(RobolectricTestRunner.class)
public class SuccessTest {

    @Test
    public void proceedOpensTheIdentitiesScreen() {
        MainActivity activity = Device.start();
        Device.register(activity);
        ((SuccessFragment) Device.child(activity)).binding.actionButton.performClick();
        Device.idleUntil(() -> Device.child(activity) instanceof NotificationFragment);
    }

    @Test
    public void addPinOpensThePinScreen() {
        MainActivity activity = Device.start();
        Device.register(activity);
        ((SuccessFragment) Device.child(activity)).binding.subtitleText.performClick();
        Device.idleUntil(() -> Device.screen(activity).getChildFragmentManager().findFragmentByTag("options_dialog") != null);
        OptionsDialog options = (OptionsDialog) Device.screen(activity).getChildFragmentManager().findFragmentByTag("options_dialog");
        ((AlertDialog) options.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idleUntil(() -> Device.screen(activity) instanceof ChangePinFragment);
        assertTrue(((ChangePinFragment) Device.screen(activity)).listener instanceof MainFragment);
    }
}
