// Stand-in for com.medavox.library.mutime.DiskCache (the MuTime library is not served here).
// Stores the offset of the synced time from SystemClock.elapsedRealtime() in the given
// SharedPreferences.
package com.medavox.library.mutime;

import android.content.SharedPreferences;

public final class DiskCache {
    private static final String KEY_OFFSET = "mutime_elapsed_offset";
    private final SharedPreferences preferences;

    public DiskCache(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void putOffset(long offset) {
        preferences.edit().putLong(KEY_OFFSET, offset).apply();
    }

    public boolean hasOffset() {
        return preferences.contains(KEY_OFFSET);
    }

    public long getOffset() {
        return preferences.getLong(KEY_OFFSET, 0L);
    }

    public void clear() {
        preferences.edit().remove(KEY_OFFSET).apply();
    }
}
