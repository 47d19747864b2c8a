package app.ui.contact;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import d.i.b.e_2;

import f.d.a.b.c.f_2;
import f.d.a.b.c.h_2;
import f.d.a.b.f.i_2;
import f.d.a.b.f.j_2;

import java.util.Objects;

import app.ui.binding.MapBinding;
import app.auth.signing.BaseFragment;

import rs.netset.secureauth.R;

/**
 * Contact screen: a map plus address, mail and phone text, all required in the layout.
 */
public class ContactFragment extends BaseFragment  {

    public MapBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_contact, container, false);
        // Tracks the view being looked up, so the exception below names the first one missing from
        // the layout.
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
                        // The root is cast to ScrollView, so the layout's root element must be
                        // one.
                        binding = new MapBinding((ScrollView) root, foundMap, addressText, mailText, phoneText);
                        // Obtained before the coordinates are set, because the map-ready callback
                        // reads them from this instance.
                        final ContactViewModel viewModel = e_2.y(this).a(ContactViewModel.class);

                        setupToolbar();
                        setToolbarTitle(R.string.contact_title);

                        MapView mapView = binding.mapView;

                        // One TypedValue is reused, and each getValue overwrites it, so each float
                        // is read before the next lookup.
                        TypedValue typedValue = new TypedValue();
                        viewModel.context.getResources().getValue(R.dimen.latitude, typedValue, true);
                        viewModel.latitude = typedValue.getFloat();
                        viewModel.context.getResources().getValue(R.dimen.longitude, typedValue, true);
                        viewModel.longitude = typedValue.getFloat();

                        // create the map view and request the map asynchronously
                        if (mapView != null) {
                            // The thread policy is relaxed only for this step and is restored in
                            // finally, even if creation throws.
                            StrictMode.ThreadPolicy ts = StrictMode.getThreadPolicy();
                            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(ts).permitAll().build());
                            try {
                                f.d.a.b.c.a delegate = mapView.c;
                                delegate.b(null, new f_2(delegate, null));
                                if (mapView.c.a == null)
                                    f.d.a.b.c.a.a(mapView);
                            } finally {
                                StrictMode.setThreadPolicy(ts);
                            }

                            f.d.a.b.c.a delegate = mapView.c;
                            delegate.b(null, new h_2(delegate));
                            d.u.f_2.g("getMapAsync() must be called on the main thread");
                            d.u.f_2.k(viewModel, "callback must not be null.");
                            j_2 mapDelegate = mapView.c;
                            i_2 lifecycleDelegate = mapDelegate.a;
                            // With a delegate present, the view model is registered now; otherwise
                            // it is added to mapDelegate.i instead.
                            if (lifecycleDelegate != null) {
                                try {
                                    lifecycleDelegate.b.f(new f.d.a.b.f.h_2(viewModel));
                                } catch (RemoteException e) {
                                    // Remote failures surface as the unchecked
                                    // RuntimeRemoteException.
                                    throw new RuntimeRemoteException(e);
                                }
                            } else {
                                mapDelegate.i.add(viewModel);
                            }
                        }

                        // Reached only after all four views were found and bound.
                        viewInitialized = true;
                        finishSetup();

                        return root;
                    }
                }
            }
        }
        // Reached when any required view is absent; the message carries that view's resource name.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void e0() {
        // Requires the host activity to have an action bar; a null one throws before the
        // superclass call.
        d.b.c.a actionBar = activity.s();
        Objects.requireNonNull(actionBar);
        actionBar.f();
        super.e0();
    }

    @Override
    public void j0() {
        // Same action bar requirement as e0; a null bar throws here.
        d.b.c.a actionBar = activity.s();
        Objects.requireNonNull(actionBar);
        actionBar.s();
        super.j0();
    }

}
