/*
 * Handles a tap on an identity row. Taps on suspended rows, and taps within a second of the last
 * accepted tap anywhere in the list, are ignored. Otherwise the tapped identity is passed to the
 * adapter's listener.
 */
package app.ui.main.list;

import android.os.SystemClock;
import android.view.View;

public final class IdentityClickListener implements View.OnClickListener {
    public final IdentityAdapter.IdentityViewHolder holder;

    public IdentityClickListener(IdentityAdapter.IdentityViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        IdentityAdapter.IdentityViewHolder holder = this.holder;
        // Checked before the time gate, so tapping a suspended row does not reset lastClickTime.
        if (holder.adapter.identities.get(holder.getAdapterPosition()).getActivePackage().getState().equalsIgnoreCase("suspended"))
            return;

        // Ignores clicks that come within a second of the previous one.
        if (SystemClock.elapsedRealtime() - holder.adapter.lastClickTime < 1000L)
            return;

        holder.adapter.lastClickTime = SystemClock.elapsedRealtime();
        holder.adapter.listener.onIdentityReceived(holder.adapter.identities.get(holder.getAdapterPosition()));
    }
}
