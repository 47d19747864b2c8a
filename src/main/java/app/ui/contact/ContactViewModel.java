/*
 * Keeps the coordinates written by ContactFragment and serves as the map-ready callback. Once the
 * map loads, it places a marker at those coordinates, titled with the client name and snippeted
 * with the address string, and centers the camera there.
 */
package app.ui.contact;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.auth.signing.AuthViewModel;

import rs.netset.secureauth.R;

/**
 * ViewModel for ContactFragment
 */
public class ContactViewModel extends AuthViewModel implements OnMapReadyCallback {

    /**
     * These stay 0 until ContactFragment copies them from resources, which it does before
     * requesting the map.
     */
    public float latitude;
    public float longitude;

    public ContactViewModel(Application app) {
        super(app);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Context context = getApplication();
        // Initializes the Maps API with the application context so that map helpers are set up
        // before the marker is built.
        MapsInitializer.initialize(context);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(context.getString(R.string.client_name))
                .snippet(context.getString(R.string.contact_address)));

        LatLng location = new LatLng(latitude, longitude);
        // Zoom 15 with tilt 0 and bearing 0, which gives a flat, north-up street-level view.
        CameraPosition position = new CameraPosition(location, 15.0F, 0.0F, 0.0F);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }
}
