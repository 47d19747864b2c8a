/*
 * Reads and writes values in one private SharedPreferences file. Strings, ints, longs and booleans
 * are stored under the Base64 of their key, and string values are Base64-encoded as well. Byte
 * arrays use the raw key and are kept as Arrays.toString text that readBytes parses back. Writes
 * use apply, so they reach memory at once and disk later. Missing values come back as a default
 * rather than an error.
 */
package app.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.codec.binary.Base64;

public class SecurePreferences {

    public Context context;

    public SecurePreferences(Context context) {
        this.context = context;
    }


    /**
     * Unchunked Base64 of the platform-charset bytes, e.g. "abc" becomes "YWJj". Reads and writes
     * must both use this mapping, as SyncedClock does for its keys.
     */
    public final String transformKey(String key) {
        return new String(Base64.encodeBase64(key.getBytes()));
    }


    public void writeString(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE).edit();
        editor.putString(transformKey(key), transformKey(value));
        editor.apply();
    }

    public void writeInt(String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE).edit();
        editor.putInt(transformKey(key),value);
        editor.apply();
    }

    public void writeLong(String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE).edit();
        editor.putLong(transformKey(key),value);
        editor.apply();
    }

    public void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE).edit();
        editor.putBoolean(transformKey(key),value);
        editor.apply();
    }

    public void writeBytes(String key, byte[] value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE).edit();
        // Stores e.g. {1, -2} as "[1, -2]" and a null array as "null"; readBytes reads both back.
        editor.putString(key,Arrays.toString(value));
        editor.apply();
    }

    public String readString(String key) {
        SharedPreferences prefs = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE);
        // A missing key returns the sentinel text itself, so callers must compare against it.
        String str = prefs.getString(transformKey(key), "NON_EXISTING_KEY");
        Objects.requireNonNull(str);
        if (!str.equals("NON_EXISTING_KEY")) {
            String base64 = prefs.getString(transformKey(key), "NON_EXISTING_KEY");
            byte[] base64bytes;
            Objects.requireNonNull(base64);
            base64bytes = base64.getBytes();
            // Line length 0 decodes without line splitting, reversing the encoding done by
            // writeString.
            return new String(new Base64(0, Base64.getChunkSeparator(), false).decode(base64bytes));
        }
        return str;
    }

    public byte[] readBytes(String key) {

        final String bytes = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE
                ).getString(key, "NON_EXISTING_KEY");

        Objects.requireNonNull(bytes);
        // "null" comes from writeBytes(key, null) and maps back to null.
        if (bytes.equals("NON_EXISTING_KEY") || bytes.equals("null"))
            return null;
        if (bytes.equals("[]"))
            return new byte[0];

        // Drops the brackets and splits on ", ", so "[12, -3]" yields {12, -3}; any element
        // outside the byte range throws NumberFormatException.
        final String[] byteValues = bytes.substring(1, bytes.length() - 1).split(", ");
        final byte[] resultBytes = new byte[byteValues.length];

        for (int i=0; i < byteValues.length; i++) {
            resultBytes[i] = Byte.parseByte(byteValues[i]);
        }

        return resultBytes;
    }

    /**
     * Returns 0 when absent, which cannot be told apart from a stored 0; readLong and readBoolean
     * behave the same with 0 and false.
     */
    public int readInt(String key) {
        SharedPreferences prefs = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE);
        return prefs.getInt(transformKey(key), 0);
    }

    public long readLong(String key) {
        SharedPreferences prefs = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE);
        return prefs.getLong(transformKey(key), 0);
    }

    public boolean readBoolean(String key) {
        SharedPreferences prefs = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE);
        return prefs.getBoolean(transformKey(key), false);
    }

}
