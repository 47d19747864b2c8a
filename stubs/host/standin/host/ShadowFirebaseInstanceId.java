// Host stand-in (test sources): Google Play services hand the app its Firebase push token; Robolectric
// has none. This shadow answers FirebaseInstanceId with one token per run, as the device would. The
// start command and the tests install it through src/test/resources/robolectric.properties.
package standin.host;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.UUID;

@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    /** The token this device got from Firebase. */
    public static final String TOKEN = "standin-fcm-" + UUID.randomUUID();

    @Implementation
    protected static FirebaseInstanceId getInstance() {
        return Shadow.newInstanceOf(FirebaseInstanceId.class);
    }

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return "standin";
            }

            @Override
            public String getToken() {
                return TOKEN;
            }
        });
    }
}
