/*
 * Shows history entries in a RecyclerView, one row per item of historyItems with the action label,
 * identity name, date, executor and, for signature-type actions only, the system remark. The
 * identity name is found at bind time by reading a Base64-encoded JSON list of identities from
 * shared preferences and matching its id to the entry's entity id. historyItems is the visible
 * list that the filter listener replaces, while originalItems keeps the full set taken at
 * construction. Each row gets a HistoryClickListener that shares this adapter's lastClickTime and
 * calls getTransitionLabel.
 */
package app.history.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.apache.commons.codec.binary.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.model.markers.PinMarker;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.DigitalIdentity;
import rs.netset.secureauth.presentation.model.HistoryActionResponseNew;

/**
 * Adapter for the recycler-view.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * Public and reassigned by the filter listener; getItemCount and binding both read it, so
     * notifyDataSetChanged must follow any change.
     */
    public ArrayList<HistoryActionResponseNew> historyItems;
    public final PinMarker presenter;
    public final Context context;
    /**
     * Transitions whose rows show the system remark; every other transition hides that view.
     */
    public final String[] signatureActions = {"sign", "seal", "verify", "timestamp"};
    /**
     * One debounce time shared by the click listeners of all rows.
     */
    public long lastClickTime;
    /**
     * Snapshot that filters rebuild from; it is never modified in the shown code.
     */
    public final ArrayList<HistoryActionResponseNew> originalItems;
    /**
     * Maps an entity id to the identity name found when binding; an id already present keeps its
     * first value.
     */
    public final HashMap<Integer, String> identityNameCache = new HashMap<>();

    @Override
    public int getItemCount() {
        return this.historyItems.size();
    }

    /**
     * Constructor.
     *
     * @param historyItems {@link ArrayList}
     * @param context      {@link Context}
     * @param presenter    {@link PinMarker}
     */
    public HistoryAdapter(ArrayList<HistoryActionResponseNew> historyItems, Context context, PinMarker presenter) {
        this.historyItems = historyItems;
        // A separate copy, so replacing or clearing historyItems leaves the full set intact.
        this.originalItems = new ArrayList<>(historyItems);
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * View holder.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView actionView;
        public TextView digitalIdentityNameView;
        public TextView dateView;
        public TextView remarkView;
        public TextView actionExecutorView;
        public final HistoryAdapter adapter;

        /**
         * View holder.
         *
         * @param itemView {@link View}
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            // Kept so the click listener can reach historyItems, presenter and lastClickTime.
            adapter = HistoryAdapter.this;
            actionView = (TextView) itemView.findViewById(R.id.action);
            digitalIdentityNameView = (TextView) itemView.findViewById(R.id.digitalIdentityName);
            dateView = (TextView) itemView.findViewById(R.id.date);
            remarkView = itemView.findViewById(R.id.fName);
            actionExecutorView = itemView.findViewById(R.id.actionExecutor);
            // The listener reads the position at click time, so it stays correct when the holder
            // is rebound to another row.
            itemView.setOnClickListener(new HistoryClickListener(this));
        }
    }

    /**
     * Method that binds data to the holder.
     *
     * @param holder {@link HistoryViewHolder}
     * @param pos    {@link Integer}
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int pos) {

        List<String> signatureActionsList = Arrays.asList(signatureActions);
        // Holders are recycled, so the remark is reset before this row decides whether to show
        // one.
        holder.remarkView.setText("");
        // Matching uses equals on the exact string; a transition such as "Sign" or null does not
        // match and the remark is hidden.
        if (signatureActionsList.contains(historyItems.get(pos).getTransition())) {
            holder.remarkView.setVisibility(View.VISIBLE);
            holder.remarkView.setText(historyItems.get(pos).getSystemRemark());
        } else {
            holder.remarkView.setVisibility(View.GONE);
        }

        int requestedId = historyItems.get(pos).getEntityId();
        // Preferences are read and parsed again on every bind.
        SharedPreferences preferences = context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE);
        // The preference key is stored encoded, the value is decoded before parsing.
        String identitiesJson = preferences.getString(new String(Base64.encodeBase64("digital_identities".getBytes())), "NON_EXISTING_KEY");
        // Only a stored value is Base64-decoded; with none stored the list of identities is empty.
        if (!Objects.requireNonNull(identitiesJson).equals("NON_EXISTING_KEY")) {
            // The same key is read again and its value is decoded with a Base64 instance.
            identitiesJson = preferences.getString(new String(Base64.encodeBase64("digital_identities".getBytes())), "NON_EXISTING_KEY");
            byte[] bytes = Objects.requireNonNull(identitiesJson).getBytes();
            // Line length 0 means no line breaks, with the standard rather than URL-safe
            // alphabet.
            Base64 base64 = new Base64(0);
            identitiesJson = new String(base64.decode(bytes));
        } else {
            // An empty JSON array makes Gson return an empty list, so no name is found.
            identitiesJson = "[]";
        }
        // The TypeToken subclass carries the generic type ArrayList<DigitalIdentity> so Gson
        // builds typed elements.
        ArrayList<DigitalIdentity> identities = new Gson().fromJson(identitiesJson, new DigitalIdentityListType(this).getType());
        // Stays null when no stored identity has the entry's entity id; TextView shows null as
        // empty text.
        String digitalIdentityName = null;
        for (DigitalIdentity identity : identities) {
            // The first identity with a matching id wins because of the break.
            if (identity.getDigitalIdentityId() == requestedId) {
                digitalIdentityName = identity.getDigitalIdentityName();
                break;
            }
        }

        // A miss also stores a null name, so a later bind with a found name does not overwrite an
        // entry made earlier.
        String cachedName = identityNameCache.get(requestedId);
        if (cachedName == null) {
            identityNameCache.put(requestedId, digitalIdentityName);
        }
        // A null transition makes the string switch in getTransitionLabel throw
        // NullPointerException.
        String actionId = getTransitionLabel(historyItems.get(pos).getTransition());
        holder.digitalIdentityNameView.setText(digitalIdentityName);
        holder.actionView.setText(actionId);
        holder.dateView.setText(historyItems.get(pos).getDate());
        holder.actionExecutorView.setText(historyItems.get(pos).getActionExecutor());
    }

    /**
     * Create view holder.
     *
     * @param parent   {@link ViewGroup}
     * @param viewType {@link Integer}
     * @return {@link HistoryViewHolder}
     */
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_history_item, parent, false);
        // Each new holder attaches its own click listener in its constructor.
        return new HistoryViewHolder(view);
    }

    /**
     * Turns a transition code into a localized label from the Context's string resources, used
     * here for the action text and by HistoryClickListener for actionId. Matching is exact and
     * case-sensitive, so "activate" gives the activate string while "Activate" gives an empty
     * string.
     */
    public final String getTransitionLabel(String transition) {
        String label;
        switch (transition) {
            case "activate":
                label = context.getString(R.string.activate);
                break;
            case "create":
                label = context.getString(R.string.create);
                break;
            case "verify":
                label = context.getString(R.string.verify);
                break;
            case "approve":
                label = context.getString(R.string.approve);
                break;
            case "deny":
                label = context.getString(R.string.deny);
                break;
            case "signedByUser":
                label = context.getString(R.string.signed_by_user);
                break;
            case "tspContractSigning":
                label = context.getString(R.string.tsp_contract_signing);
                break;
            case "setUpAccount":
                label = context.getString(R.string.setup_account);
                break;
            case "retry":
                label = context.getString(R.string.retry);
                break;
            case "cancel":
                label = context.getString(R.string.cancel);
                break;
            case "verifyUser":
                label = context.getString(R.string.verify_user);
                break;
            case "userAlreadyVerified":
                label = context.getString(R.string.user_already_verified);
                break;
            case "userVerificationFinished":
                label = context.getString(R.string.user_verification_finished);
                break;
            case "relinkSubscription":
                label = context.getString(R.string.relink_subscription);
                break;
            case "certIssuanceFailed":
                label = context.getString(R.string.certificate_issuance_failed);
                break;
            case "reissueCertificate":
                label = context.getString(R.string.reissue_certificate);
                break;
            case "updateData":
                label = context.getString(R.string.update_data);
                break;
            case "updateContract":
                label = context.getString(R.string.update_contract);
                break;
            case "userContractSigning":
                label = context.getString(R.string.user_contract_signing);
                break;
            case "contractSigningNotRequired":
                label = context.getString(R.string.contract_signing_not_required);
                break;
            case "accountAlreadySetUp":
                label = context.getString(R.string.account_already_set_up);
                break;
            case "accountSetUpFinished":
                label = context.getString(R.string.account_set_up_finished);
                break;
            case "enableTSA":
                label = context.getString(R.string.enable_tsa);
                break;
            case "resetTSACredentials":
                label = context.getString(R.string.reset_tsa_credentials);
                break;
            case "seal":
                label = context.getString(R.string.seal);
                break;
            case "sign":
                label = context.getString(R.string.sign);
                break;
            case "timestamp":
                label = context.getString(R.string.timestamp);
                break;
            case "terminate":
                label = context.getString(R.string.terminate);
                break;
            // An unknown code yields an empty label instead of failing.
            default:
                label = "";
        }
        return label;
    }


}
