package app.ui.main;

import android.os.SystemClock;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;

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
        
        // use fragment instead of activity, to be able to handle results in correct fragment;
        // orientation locking and the beep are off, and the prompt is hidden so the QR reader
        // opens directly
        IntentIntegrator.forSupportFragment(owner).setOrientationLocked(false).setBeepEnabled(false).setPrompt("")
                .initiateScan();
    }
}
