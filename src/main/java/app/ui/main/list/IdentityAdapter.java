/*
 * Feeds the identity list of a RecyclerView. The constructor drops canceled identities and sorts
 * the rest by state. onBindViewHolder then fills each row with its name, package name, colored
 * state badge and type icon. Rows whose active package is suspended are dimmed and show a red
 * suspended badge instead. Each IdentityViewHolder keeps a reference back to this adapter, so its
 * IdentityClickListener reads the current list, the shared lastClickTime and listener when a row
 * is tapped.
 */
package app.ui.main.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.callbacks.DigitalIdentityCallback;

import java.util.ArrayList;
import java.util.Collections;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.DigitalIdentity;

public class IdentityAdapter extends RecyclerView.Adapter {
    public final DigitalIdentityCallback listener;
    public final Context context;

    /**
     * Replaced in the constructor by a new filtered and sorted list; the list the caller passed in
     * is only iterated.
     */
    public ArrayList<DigitalIdentity> identities;

    /**
     * One timestamp for the whole list, set by IdentityClickListener, so the one-second gap
     * applies across rows, not per row.
     */
    public long lastClickTime;

    public IdentityAdapter(ArrayList<DigitalIdentity> identities, DigitalIdentityCallback listener, Context context) {
        this.identities = identities;
        this.listener = listener;
        this.context = context;

        ArrayList<DigitalIdentity> all = new ArrayList<>();
        ArrayList<DigitalIdentity> cancelled = new ArrayList<>();

        // Canceled identities are left out; the rest are sorted by state.
        for (DigitalIdentity digitalIdentity : this.identities) {
            // Every state must be non-null or toLowerCase throws. The comparison ignores case, so
            // Canceled and CANCELED are both dropped.
            String s = digitalIdentity.getState();
            String state = s.toLowerCase();
            if (state.equals("canceled"))
                cancelled.add(digitalIdentity);
            else
                all.add(digitalIdentity);
        }

        // Sorts by the raw state string, case-sensitive. For example, states Processing.Created,
        // Active and Canceled end up as Active then Processing.Created, with Canceled dropped.
        // Collections.sort is stable, so identities with equal states keep their input order.
        Collections.sort(all, IdentityStateComparator.BY_STATE);
        this.identities = all;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.recycler_view_identities_adapter, parent, false);
        return new IdentityViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return identities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IdentityViewHolder customHolder = (IdentityViewHolder) holder;

        DigitalIdentity digitalIdentity = identities.get(position);

        customHolder.identityNameView.setText(String.valueOf(digitalIdentity.getDigitalIdentityName()));

        // A null package name sets empty text, so a reused row does not keep the previous row's
        // name.
        if (digitalIdentity.getActivePackage().getName() != null)
            customHolder.subscriptionNameView.setText(String.valueOf(digitalIdentity.getActivePackage().getName()));
        else
            customHolder.subscriptionNameView.setText("");

        // The package state is checked first, ignoring case. A suspended package overrides the
        // identity's own state, and neither the state switch nor the type icon runs.
        if (digitalIdentity.getActivePackage().getState().equalsIgnoreCase("suspended")) {
            holder.itemView.setAlpha(0.4f);

            customHolder.stateView.setBackgroundResource(R.drawable.red_round);
            customHolder.stateView.setText(context.getString(R.string.suspended));
        } else {
            // Holders are reused, so the full alpha must be restored here or a row last bound as
            // suspended would stay dimmed.
            holder.itemView.setAlpha(1.0f);

            String state;

            String digitalIdentityState = digitalIdentity.getState();
            // Matches the exact, case-sensitive state string, which must be non-null. Processing
            // states get a yellow badge, Active a green one, and Canceled and a failed certificate
            // issuance a red one. An unknown state shows empty text and leaves the background
            // unchanged.
            switch (digitalIdentityState) {
                case "Processing.Created":
                    customHolder.stateView.setBackgroundResource(R.drawable.yellow_round);
                    state = context.getString(R.string.created);
                    break;
                case "Processing.PendingApproval":
                    customHolder.stateView.setBackgroundResource(R.drawable.yellow_round);
                    state = context.getString(R.string.pending_approval);
                    break;
                case "Processing.PendingUserVerification":
                    customHolder.stateView.setBackgroundResource(R.drawable.yellow_round);
                    state = context.getString(R.string.pending_user_verification);
                    break;
                case "Processing.AccountSetUp":
                    customHolder.stateView.setBackgroundResource(R.drawable.yellow_round);
                    state = context.getString(R.string.account_set_up);
                    break;
                case "Canceled":
                    customHolder.stateView.setBackgroundResource(R.drawable.red_round);
                    state = context.getString(R.string.cancelled);
                    break;
                case "Processing.PendingRework":
                    customHolder.stateView.setBackgroundResource(R.drawable.yellow_round);
                    state = context.getString(R.string.pending_rework);
                    break;
                case "Processing.PendingAccountSetUp":
                    customHolder.stateView.setBackgroundResource(R.drawable.yellow_round);
                    state = context.getString(R.string.pending_account_setup);
                    break;
                case "Processing.PendingTSPSigning":
                    customHolder.stateView.setBackgroundResource(R.drawable.yellow_round);
                    state = context.getString(R.string.pending_tsp_signing);
                    break;
                case "Processing.PendingContractSigning":
                    customHolder.stateView.setBackgroundResource(R.drawable.yellow_round);
                    state = context.getString(R.string.pending_contract_signing);
                    break;
                case "Processing.PendingCertificateIssuance":
                    customHolder.stateView.setBackgroundResource(R.drawable.yellow_round);
                    state = context.getString(R.string.pending_certificate_issuance);
                    break;
                case "Processing.PendingUserSigning":
                    customHolder.stateView.setBackgroundResource(R.drawable.yellow_round);
                    state = context.getString(R.string.pending_user_signing);
                    break;
                case "Active":
                    state = context.getString(R.string.active);
                    customHolder.stateView.setBackgroundResource(R.drawable.green_round);
                    break;
                case "Processing.CertificateIssuanceFailed":
                    state = context.getString(R.string.cert_issuance_failed);
                    customHolder.stateView.setBackgroundResource(R.drawable.red_round);
                    break;
                default:
                    state = "";
                    break;
            }
            customHolder.stateView.setText(state);

            Drawable typeImage;
            String digitalIdentityType = digitalIdentity.getDigitalIdentityType();
            // Any type other than the three listed sets a null drawable, which clears an icon left
            // by the row's previous use.
            switch (digitalIdentityType) {
                case "eSign":
                    typeImage = context.getDrawable(R.drawable.di_sign);
                    break;
                case "eSeal":
                    typeImage = context.getDrawable(R.drawable.di_seal);
                    break;
                case "eVerify":
                    typeImage = context.getDrawable(R.drawable.di_verify);
                    break;
                default:
                    typeImage = null;
                    break;
            }
            customHolder.typeImage.setImageDrawable(typeImage);
        }
    }

    /**
     * An inner class, so adapter refers to the enclosing IdentityAdapter; the click listener uses
     * it to reach the list, lastClickTime and listener.
     */
    public class IdentityViewHolder extends RecyclerView.ViewHolder {
        public final IdentityAdapter adapter = IdentityAdapter.this;
        public TextView subscriptionNameView;
        public TextView identityNameView;
        public TextView stateView;
        public ImageView typeImage;

        public IdentityViewHolder(View itemView) {
            super(itemView);
            subscriptionNameView = itemView.findViewById(R.id.subscriptionName);
            identityNameView = itemView.findViewById(R.id.digitalIdentityName);
            stateView = itemView.findViewById(R.id.state);
            typeImage = itemView.findViewById(R.id.imageViewType);

            // Attached once when the holder is created; the listener looks up the holder's
            // position at click time, so it follows whichever identity is bound then.
            itemView.setOnClickListener(new IdentityClickListener(this));
        }
    }
}
