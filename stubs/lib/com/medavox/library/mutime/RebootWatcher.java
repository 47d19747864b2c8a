// Stand-in for com.medavox.library.mutime.RebootWatcher (the MuTime library is not served here).
// The cached offset is measured against the uptime clock, so a reboot invalidates it; a change of
// the wall clock (TIME_SET) does not.
package com.medavox.library.mutime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RebootWatcher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            Log.i("MuTime", "Device rebooted: dropping cached time data");
            MuTime.clearTimeData();
        }
    }
}
