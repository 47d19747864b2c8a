/*
 * On click, pushes a new EnterKeyFragment through the owning ScanQrFragment and passes on that
 * fragment's callbacks, so the new screen reports to the same listener.
 */
package app.ui.main;

import android.view.View;

import app.enterkey.EnterKeyFragment;

public final class NavigateClick implements View.OnClickListener {
    
    public final ScanQrFragment owner;
    
    public NavigateClick(ScanQrFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        ScanQrFragment owner = this.owner;
        owner.pushFragment(new EnterKeyFragment(owner.callbacks));
    }
}
