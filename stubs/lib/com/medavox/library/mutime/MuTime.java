// Stand-in for com.medavox.library.mutime.MuTime (the MuTime library is JitPack-only and not served
// here). Only what the app calls: reboot watcher, disk cache, a blocking NTP request
// (through commons-net's NTPUDPClient) and now().
package com.medavox.library.mutime;

import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;

public final class MuTime {
    private static final String TAG = "MuTime";
    static final String SHARED_PREFS_NAME = "com.medavox.library.mutime.shared_preferences";
    private static final int NTP_TIMEOUT_MS = 10000;

    private static DiskCache diskCache;
    private static RebootWatcher rebootWatcher;
    private static Context watchedApplication;
    /** Offset of the synced time from SystemClock.elapsedRealtime(), kept in memory. */
    private static volatile Long offset;

    private MuTime() {
    }

    /** Registers a receiver that drops the cached offset when the device reboots. */
    public static synchronized void registerRebootWatcher(Context context) {
        if (rebootWatcher != null && watchedApplication == context.getApplicationContext()) {
            Log.w(TAG, "call to registerRebootWatcher(Context) was unnecessary: we are already registered");
            return;
        }
        if (watchedApplication != null) {
            // Another application instance is another process on a freshly started device (as
            // each Robolectric test is): its uptime clock restarted, so the in-memory offset is void.
            offset = null;
        }
        watchedApplication = context.getApplicationContext();
        rebootWatcher = new RebootWatcher();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BOOT_COMPLETED");
        filter.addAction("android.intent.action.TIME_SET");
        context.getApplicationContext().registerReceiver(rebootWatcher, filter);
    }

    /** Keeps the synced offset in the library's SharedPreferences, so it survives a restart. */
    public static synchronized void enableDiskCaching(Context context) {
        diskCache = new DiskCache(context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Asks the NTP host for the time and keeps the offset; a blocking call, made off the main
     * thread (the app calls now() right after it).
     */
    public static void requestTimeFromServer(final String ntpHost) throws IOException {
        if (ntpHost == null || ntpHost.isEmpty()) {
            throw new IOException("No NTP host given");
        }
        syncWith(ntpHost);
    }

    private static void syncWith(String ntpHost) throws IOException {
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(NTP_TIMEOUT_MS);
        try {
            client.open();
            TimeInfo info = client.getTime(InetAddress.getByName(ntpHost));
            info.computeDetails();
            Long clockOffset = info.getOffset();
            long serverTime = System.currentTimeMillis() + (clockOffset == null ? 0L : clockOffset);
            long newOffset = serverTime - SystemClock.elapsedRealtime();
            offset = newOffset;
            DiskCache cache = diskCache;
            if (cache != null) {
                cache.putOffset(newOffset);
            }
        } finally {
            client.close();
        }
    }

    /** True when a synced time is available, from this run or from the disk cache. */
    public static boolean hasTheTime() {
        return currentOffset() != null;
    }

    /** The synced time in milliseconds since the epoch. */
    public static long now() throws MissingTimeDataException {
        Long current = currentOffset();
        if (current == null) {
            throw new MissingTimeDataException("No time data yet: no NTP response has been received");
        }
        return SystemClock.elapsedRealtime() + current;
    }

    private static Long currentOffset() {
        Long current = offset;
        if (current == null && diskCache != null && diskCache.hasOffset()) {
            current = diskCache.getOffset();
            offset = current;
        }
        return current;
    }

    /** Forgets the synced time (used by RebootWatcher: the offset is tied to the uptime clock). */
    static void clearTimeData() {
        offset = null;
        DiskCache cache = diskCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
