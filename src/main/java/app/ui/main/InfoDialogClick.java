/*
 * On click, opens a SecretLinkDialog built from the owning ScanQrFragment's context and handed
 * that fragment's scanCallbacks.
 */
package app.ui.main;

import android.view.View;

import app.ui.dialog.SecretLinkDialog;

public final class InfoDialogClick implements View.OnClickListener {
    public final ScanQrFragment owner;
    
    public InfoDialogClick(ScanQrFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        ScanQrFragment o = this.owner;
        
        new SecretLinkDialog(o.requireContext(), o.scanCallbacks).show();
    }
}
