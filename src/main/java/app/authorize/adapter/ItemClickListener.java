/*
 * Click handler for identity rows that debounces taps to one per second, then records the tapped
 * identity as selected, hands it to the adapter's callback and refreshes every row.
 */
package app.authorize.adapter;

import android.os.SystemClock;
import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final DigitalIdentityAdapter.ViewHolder holder;

    public ItemClickListener(DigitalIdentityAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic; for example, after a click accepted at 5000 ms, a tap at
        // 5600 is dropped and one at 6100 passes.
        if (SystemClock.elapsedRealtime() - holder.adapter.lastClickTime < 1000) {
            return;
        }
        holder.adapter.lastClickTime = SystemClock.elapsedRealtime();
        holder.adapter.selectedId = holder.adapter.identities.get(holder.getAdapterPosition()).getDigitalIdentityId();
        holder.adapter.selector.onIdentityReceived(holder.adapter.identities.get(holder.getAdapterPosition()));
        // A full rebind repaints both the previously and newly highlighted cards' strokes.
        holder.adapter.notifyDataSetChanged();
    }
}
