package rs.netset.secureauth.device.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.network.api.http.client.config.HttpConfigs;
import me.leolin.shortcutbadger.ShortcutBadger;
import org.apache.commons.codec.binary.Base64;

import app.storage.prefs.SecurePreferences;

/**
 * Receives push messages and token refreshes from Firebase Cloud Messaging and passes message
 * payloads to this app's own receivers as a broadcast.
 */
public class NotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Show the stored notification count on the launcher badge
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("netset_secure_auth_data", MODE_PRIVATE);
        // The key is the literal as transformKey turns it, so whatever writes the count
        // must use the same transformed key. With nothing stored yet, the badge gets 0.
        int count = sharedPreferences.getInt(new String(Base64.encodeBase64("notification_number".getBytes())), 0);
        // The badge is set from the stored count on every message, and nothing here changes that
        // count.
        ShortcutBadger.applyCount(getBaseContext(), count);

        Intent i = new Intent();
        // Limiting the intent to this package keeps other apps from receiving the broadcast.
        i.setPackage(getPackageName());

        // A message with no data payload is still broadcast, just without the extra, so receivers
        // must handle a missing "notification_data".
        if (remoteMessage.getData().size() > 0) {

            // Only the "data" entry is forwarded. If the payload lacks that key, the extra is
            // null.
            i.putExtra("notification_data", remoteMessage.getData().get("data"));
        }

        // setAction returns the same intent, so the action is set before it is sent.
        sendBroadcast(i.setAction("notification_arrived"));

    }

    @Override
    public void onNewToken(String token) {
        Context context = getApplicationContext();
        SecurePreferences securePreferences = new SecurePreferences(getApplicationContext());
        // The header value is "Bearer " followed by whatever the secure store returns for
        // "access_token".
        HttpConfigs.sendFirebaseToken(token, context, new StringBuilder("Bearer ").append(securePreferences.readString("access_token")).toString());
    }

}
