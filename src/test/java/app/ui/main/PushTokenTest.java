/*
 * Creates a user, has a device register it through NotificationServiceTest's helpers, then waits
 * until the server stores a push token. That token must equal the one the shadow instance-id hands
 * out. The wait is needed because the upload happens after confirmation on later looper passes.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.Device;
import standin.host.ShadowFirebaseInstanceId;
import standin.server.Directory;

import static rs.netset.secureauth.device.services.NotificationServiceTest.admin;
import static rs.netset.secureauth.device.services.NotificationServiceTest.registered;

/** The push token Firebase gave the device reaches the server once the account is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void confirmedAccountRegistersThePushToken() {
        Directory.User user = admin().createUser("bo@example.org", "Bo", "Ilić");
        registered(user);
        Device.idleUntil(() -> admin().user(user.uuid).firebaseToken != null);
        assertEquals(ShadowFirebaseInstanceId.TOKEN, admin().user(user.uuid).firebaseToken);
    }
}
