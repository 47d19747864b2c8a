package app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Map;

/**
 * Starts the QR code scanner with results delivered to the fragment. Clicks within a second of the last one are ignored.
 */
public final class QrScanClick implements View.OnClickListener {
    /**
     * Fragment holding the last click time and receiving the scan result.
     */
    public final ScanQrFragment owner;
    
    public QrScanClick(ScanQrFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        ScanQrFragment owner = this.owner;
        
        // The 1000 ms window is measured with elapsedRealtime, so wall-clock changes do not affect
        // it.
        if (SystemClock.elapsedRealtime() - owner.lastClickTime < 1000) {
            return;
        }
        owner.lastClickTime = SystemClock.elapsedRealtime();
        
        IntentIntegrator integrator = new IntentIntegrator(owner.l());
        // use fragment instead of activity, to be able to handle results in correct fragment
        integrator.b = owner;
        // The same FALSE value turns off both orientation locking and the beep.
        Boolean disabled = Boolean.FALSE;
        integrator.c.put("SCAN_ORIENTATION_LOCKED", disabled);
        integrator.c.put("BEEP_ENABLED", disabled);
        // hide prompt, just open qr reader
        integrator.c.put("PROMPT_MESSAGE", "");
        Activity activity = integrator.a;
        // Falls back to CaptureActivity when no capture activity was set.
        if (integrator.d == null) {
            integrator.d = CaptureActivity.class;
        }
        Class captureActivity = integrator.d;
        Intent intent = new Intent(activity, captureActivity);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.addFlags(67108864);
        intent.addFlags(524288);
        // Each extra is stored with its own type; any other value is stored as its toString(), so
        // a null value would throw here.
        for (Map.Entry<String, Object> entry : integrator.c.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
                continue;
            }
            if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
                continue;
            }
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
                continue;
            }
            if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
                continue;
            }
            if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
                continue;
            }
            if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
                continue;
            }
            intent.putExtra(key, value.toString());
        }
        // start activity with integrator
        int requestCode = integrator.e;
        Fragment fragment = integrator.b;
        // The fragment is preferred so the result comes back to it; the activity is used only when
        // no fragment is set.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            integrator.a.startActivityForResult(intent, requestCode);
        }
    }
}
