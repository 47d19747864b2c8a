/*
 * RecyclerView adapter that lists digital identities as cards, each showing the identity name and
 * a type icon. It holds the list, the selection callback and two mutable fields, selectedId and
 * lastClickTime, which ItemClickListener reads and writes through each ViewHolder's adapter
 * reference. An accepted click stores the tapped identity's id in selectedId and rebinds every
 * row, so onBindViewHolder outlines the matching card in the dark primary color and all others in
 * white.
 */
package app.authorize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.auth.callbacks.DigitalIdentityCallback;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.DigitalIdentity;

public class DigitalIdentityAdapter extends RecyclerView.Adapter {

    public final DigitalIdentityCallback selector;
    public final ArrayList<DigitalIdentity> identities;
    public final Context context;
    /**
     * Id of the highlighted identity; it starts at 0, so an identity whose id is 0 shows as
     * selected before any click.
     */
    public int selectedId = 0;
    /**
     * Elapsed-realtime milliseconds of the last accepted click, compared by ItemClickListener to
     * drop clicks within one second.
     */
    public long lastClickTime;

    public DigitalIdentityAdapter(Context context, ArrayList<DigitalIdentity> identities, DigitalIdentityCallback selector) {
        this.context = context;
        this.identities = identities;
        this.selector = selector;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;
        public MaterialCardView cardView;
        // Enclosing adapter, used by the click listener
        public final DigitalIdentityAdapter adapter = DigitalIdentityAdapter.this;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.textViewDigitalIdentity);
            LinearLayout frame = (LinearLayout) view.findViewById(R.id.layoutBackground);
            iconView = (ImageView) view.findViewById(R.id.imageViewType);
            cardView = (MaterialCardView) view.findViewById(R.id.cardView);
            // One listener per holder; it looks up the position at click time, so a recycled
            // holder acts on the item it currently shows.
            view.setOnClickListener(new ItemClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return identities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).titleView.setText(String.valueOf(identities.get(position).getDigitalIdentityName()));
        ((ViewHolder) holder).iconView.setImageDrawable(
                switch (identities.get(position).getDigitalIdentityType()) {
                    case "eSeal" -> context.getDrawable(R.drawable.di_seal);
                    case "eSign" -> context.getDrawable(R.drawable.di_sign);
                    case "eVerify" -> context.getDrawable(R.drawable.di_verify);
                    // Unknown or differently cased types get a null drawable, which clears any
                    // icon left over from a recycled view.
                    default -> null;
                });
        // Both branches set the stroke, because a recycled card could still carry the highlight
        // from another item.
        if (selectedId == identities.get(position).getDigitalIdentityId()) {
            ((ViewHolder) holder).cardView.setStrokeColor(context.getColor(R.color.colorPrimaryDark));
        } else {
            ((ViewHolder) holder).cardView.setStrokeColor(context.getColor(R.color.white));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_authorize_action_item, parent, false);

        return new ViewHolder(view);
    }

}
