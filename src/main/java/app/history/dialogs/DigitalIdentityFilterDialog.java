package app.history.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.dialogs.StatusDialog;
import app.history.ui.DigitalIdentityFilterAdapter;
import app.model.markers.PinMarker;
import app.storage.prefs.SecurePreferences;
import app.ui.binding.RecyclerBinding;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.DigitalIdentity;
import rs.netset.secureauth.presentation.model.DigitalIdentityMap;

/**
 * Dialog for filtering history based on Digital Identities.
 * This dialog allows users to select a Digital Identity to filter the history.
 * {@link PinMarker} is passed on to the adapter listing the Digital Identities.
 */
public class DigitalIdentityFilterDialog extends StatusDialog {

    public RecyclerBinding binding;

    /**
     * Constructor for DigitalIdentityFilterDialog.
     *
     * @param owner       The context in which the dialog is created.
     * @param pinListener The listener passed to the Digital Identity adapter.
     * @param currentIdDi The currently selected Digital Identity ID.
     */
    public DigitalIdentityFilterDialog(Context owner, PinMarker pinListener, int currentIdDi) {
        super(owner);
        View view = getLayoutInflater().inflate(R.layout.dialog_filter_by_di, null);
        setContentView(view);
        // missingId follows the ID being looked up, so the exception below names the first view
        // missing.
        int missingId = R.id.imageViewClose;
        ImageView imageView = (ImageView) view.findViewById(R.id.imageViewClose);
        if (imageView != null) {
            missingId = R.id.recyclerViewDigitalIdentities;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewDigitalIdentities);
            if (recyclerView != null) {
                missingId = R.id.textViewDialogAuthorizeActionTitle;
                TextView textView = (TextView) view.findViewById(R.id.textViewDialogAuthorizeActionTitle);
                if (textView != null) {
                    // The layout root must be a RelativeLayout, or this cast fails.
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    binding = new RecyclerBinding(relativeLayout, imageView, recyclerView, textView);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(owner, LinearLayoutManager.VERTICAL, false);
                    binding.recyclerPhotos.setLayoutManager(linearLayoutManager);
                    // Turning nested scrolling off keeps the list from passing scroll gestures to
                    // a scrolling parent.
                    binding.recyclerPhotos.setNestedScrollingEnabled(false);
                    binding.imageViewPhoto.setOnClickListener(new DismissClickListener(this));
                    ArrayList<DigitalIdentityMap> mDigitalIdentitiesMap = new ArrayList<>();
                    // A synthetic "all" entry with ID 100001 is always placed first, ahead of the
                    // stored identities.
                    DigitalIdentityMap digitalIdentity = new DigitalIdentityMap();
                    digitalIdentity.setId(100001);
                    digitalIdentity.setName(getContext().getString(R.string.all));
                    mDigitalIdentitiesMap.add(digitalIdentity);
                    // The inherited cipher field is created only if it is not set already.
                    if (cipher == null) {
                        Context context = getContext();
                        cipher = new SecurePreferences(context);
                    }
                    String diString = cipher.readString("digital_identities");
                    // Stored identities, if any, follow "all" in their saved order. Each keeps
                    // only its ID and name.
                    ArrayList<DigitalIdentity> data = new Gson().fromJson(diString.equals("NON_EXISTING_KEY") ? "[]" : diString, new FilterDialogIdentityListToken(this).getType());
                    for (DigitalIdentity item : data) {
                        DigitalIdentityMap digitalIdentityMap = new DigitalIdentityMap();
                        digitalIdentityMap.setId(item.getDigitalIdentityId());
                        digitalIdentityMap.setName(item.getDigitalIdentityName());
                        mDigitalIdentitiesMap.add(digitalIdentityMap);
                    }
                    DigitalIdentityFilterAdapter adapter = new DigitalIdentityFilterAdapter(mDigitalIdentitiesMap, pinListener, owner);
                    // An ID of 0 means no identity is chosen, so the "all" entry is shown as
                    // selected.
                    if (currentIdDi == 0) {
                        adapter.selectedId = 100001;
                    } else {
                        adapter.selectedId = currentIdDi;
                    }
                    binding.recyclerPhotos.setAdapter(adapter);
                    return;
                }
            }
        }
        // Reached only when a required view is missing from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
