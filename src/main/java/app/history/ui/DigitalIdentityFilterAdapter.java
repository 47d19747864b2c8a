package app.history.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.markers.PinMarker;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.DigitalIdentityMap;

/**
 * Adapter for the recycler-view.
 */
public class DigitalIdentityFilterAdapter extends RecyclerView.Adapter<DigitalIdentityFilterAdapter.FilterViewHolder> {

    /**
     * Row order matches this list; the click listener looks the identity up by the holder's
     * position.
     */
    public final ArrayList<DigitalIdentityMap> identities;
    public final PinMarker presenter;
    public final Context context;
    /**
     * The row whose id equals this value is drawn blue; all others use colorPrimary.
     */
    public int selectedId;
    /**
     * Shared by every row's listener, so the 1000 ms debounce applies to the whole list.
     */
    public long lastClickTime;

    @Override
    public int getItemCount() {
        return this.identities.size();
    }

    /**
     * Constructor.
     *
     * @param identities {@link ArrayList}
     * @param presenter  {@link PinMarker}
     * @param context    {@link Context}
     */
    public DigitalIdentityFilterAdapter(ArrayList<DigitalIdentityMap> identities, PinMarker presenter, Context context) {
        this.identities = identities;
        this.presenter = presenter;
        this.context = context;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public final DigitalIdentityFilterAdapter adapter;

        /**
         * View holder.
         *
         * @param itemView {@link View}
         */
        public FilterViewHolder(View itemView) {
            super(itemView);
            adapter = DigitalIdentityFilterAdapter.this;
            nameView = itemView.findViewById(R.id.filterByDiName);
            // One listener per holder, created once; it reads the holder's position at tap time,
            // so it stays correct after rebinding.
            itemView.setOnClickListener(new FilterClickListener(FilterViewHolder.this));
        }
    }

    /**
     * Method that binds data to the holder.
     *
     * @param holder {@link FilterViewHolder}
     * @param pos    {@link Integer}
     */
    @Override
    public void onBindViewHolder(final FilterViewHolder holder, int pos) {
        final String name = identities.get(pos).getName();
        holder.nameView.setText(name);
        // The colour is reset on every bind because holders are recycled; without it a recycled
        // row could stay blue.
        holder.nameView.setTextColor(context.getColor(R.color.colorPrimary));
        if (this.selectedId == identities.get(pos).getId()) {
            holder.nameView.setTextColor(context.getColor(R.color.blue));
        }
    }

    /**
     * Method that creates the holder.
     *
     * @param parent {@link ViewGroup}
     * @param viewType {@link Integer}
     * @return {@link FilterViewHolder}
     */
    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_filter_by_di_item, parent, false);
        return new FilterViewHolder(view);
    }
}
