/*
 * Supplies the current time for JSON Web Token checks. It shifts the device time by the
 * server-minus-phone offset saved at the last sync, read from the same preferences file that
 * SecurePreferences writes, under keys that are the Base64 of the names used here.
 */
package app.core.main.time.clock;

import android.content.Context;

import io.jsonwebtoken.Clock;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.codec.binary.Base64;

public final class SyncedClock implements Clock {
  public final Context context;

  @Override
  public Date now() {
    // Both values default to 0 when never written, and a zero server date leaves the device time
    // unchanged.
    Long serverDate = this.context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE).getLong((new String(Base64.encodeBase64("server_date_when_synced".getBytes()))), 0L);
    Long phoneDate = this.context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE).getLong((new String(Base64.encodeBase64("phone_date_when_synced".getBytes()))), 0L);
    long currentMillis = Calendar.getInstance().getTimeInMillis();
    long adjustedMillis = currentMillis;
    // Shift the local time by the server offset recorded at the last sync, if it exceeds one second.
    if (serverDate > 0L) {
      adjustedMillis = currentMillis;
      // Offsets of 1000 ms or less either way are ignored; e.g. server 10,005,000 and phone
      // 10,000,000 give +5000 ms, so now() runs five seconds ahead of the device clock.
      if (serverDate - phoneDate > 1000L || serverDate - phoneDate < -1000L) {
        adjustedMillis = currentMillis + (serverDate - phoneDate);
      }
    }

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(adjustedMillis);
    return calendar.getTime();
  }

  public SyncedClock(Context context) {
    this.context = context;
  }
}
