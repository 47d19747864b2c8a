/*
 * Builds the contact screen from the fragment_contact layout. It checks each required view in turn
 * and wraps them in a MapBinding. It then loads the map coordinates from resources into a
 * fragment-scoped ContactViewModel and starts the MapView, with that view model as the map-ready
 * callback. onResume shows the activity's action bar and onPause hides it, and both require the
 * activity to have one.
 */
package app.ui.contact;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.MapView;

import java.util.Objects;

import app.ui.binding.MapBinding;
import app.auth.signing.BaseFragment;

import rs.netset.secureauth.R;

public class ContactFragment extends BaseFragment  {

    public MapBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_contact, container, false);
        // missingId always holds the ID being looked up next, and each successful check advances
        // it, so the exception at the end names the first view that was not found.
        int missingId = R.id.map;
        MapView foundMap = (MapView) root.findViewById(R.id.map);
        if (foundMap != null) {
            missingId = R.id.txtAddress;
            TextView addressText = (TextView) root.findViewById(R.id.txtAddress);
            if (addressText != null) {
                missingId = R.id.txtMail;
                TextView mailText = (TextView) root.findViewById(R.id.txtMail);
                if (mailText != null) {
                    missingId = R.id.txtPhone;
                    TextView phoneText = (TextView) root.findViewById(R.id.txtPhone);
                    if (phoneText != null) {
                        // The cast assumes the root element of fragment_contact is a ScrollView;
                        // any other root type throws ClassCastException here.
                        binding = new MapBinding((ScrollView) root, foundMap, addressText, mailText, phoneText);
                        // ViewModelProvider(this) scopes the model to this fragment, so the same
                        // instance and its coordinates survive configuration changes while the
                        // fragment exists.
                        final ContactViewModel viewModel = new ViewModelProvider(this).get(ContactViewModel.class);

                        lockDrawer();
                        setToolbarTitle(R.string.contact_title);

                        MapView mapView = binding.mapView;

                        // One TypedValue is reused for both lookups, since getValue overwrites it.
                        // getFloat reads the raw data as a float, so both resources must be
                        // declared in float format.
                        TypedValue typedValue = new TypedValue();
                        viewModel.getApplication().getResources().getValue(R.dimen.latitude, typedValue, true);
                        // The coordinates must be stored before getMapAsync, because onMapReady
                        // reads them from the view model.
                        viewModel.latitude = typedValue.getFloat();
                        viewModel.getApplication().getResources().getValue(R.dimen.longitude, typedValue, true);
                        viewModel.longitude = typedValue.getFloat();

                        // create the map view and request the map asynchronously
                        if (mapView != null) {
                            // onCreate relaxes the thread policy for its own setup and shows the Play
                            // services message when the map is unavailable.
                            mapView.onCreate(null);
                            // MapView needs its host to forward lifecycle calls, and it only
                            // starts drawing after onResume.
                            mapView.onResume();
                            // The view model receives onMapReady, where the marker is added and
                            // the camera is placed.
                            mapView.getMapAsync(viewModel);
                        }

                        hideKeyboard();

                        return root;
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name, which makes the message
        // identify the missing view exactly.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        ActionBar actionBar = activity.getSupportActionBar();
        // Throws NullPointerException if the activity has no support action bar.
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Same action bar requirement as onPause; a null bar throws here.
        ActionBar actionBar = activity.getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.show();
        super.onResume();
    }

}
