package app.ui.contact;

import android.app.Application;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import d.u.f_2;

import f.d.a.b.b.o.d_2;
import f.d.a.b.f.c_2;

import java.util.Objects;

import app.auth.signing.AuthViewModel;

import rs.netset.secureauth.R;

/**
 * ViewModel for ContactFragment
 */
public class ContactViewModel extends AuthViewModel implements c_2 {

    public float latitude;
    public float longitude;

    public ContactViewModel(Application app) {
        super(app);
    }

    /**
     * Called with the ready map. latitude and longitude must already be set, or the marker and
     * camera use 0,0.
     */
    @Override
    public void a(f.d.a.b.f.a googleMap) {
        f.d.a.b.f.b.a(context);
        try {
            // Every remote call below is rethrown as the unchecked RuntimeRemoteException.
            googleMap.a.a(1);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        f.d.a.b.f.f.b markerOptions = new f.d.a.b.f.f.b();
        // Marker and camera use the same coordinates, so the marker ends up centred.
        markerOptions.c = new LatLng(latitude, longitude);
        markerOptions.d_4 = context.getString(R.string.client_name);
        markerOptions.q = context.getString(R.string.contact_address);

        try {
            f_2.k(markerOptions, "MarkerOptions must not be null.");
            googleMap.a.N(markerOptions);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        LatLng location = new LatLng(latitude, longitude);
        f_2.k(location, "location must not be null.");
        // Zoom 15 with zero tilt and zero bearing.
        CameraPosition position = new CameraPosition(location, 15.0F, 0.0F, 0.0F);
        f_2.k(position, "cameraPosition must not be null");
        f.d.a.b.c.b cameraUpdate;
        try {
            f.d.a.b.f.e.a factory = d_2.f_4;
            f_2.k(factory, "CameraUpdateFactory is not initialized");
            cameraUpdate = factory.o(position);
            Objects.requireNonNull(cameraUpdate, "null reference");
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            googleMap.a.A(cameraUpdate);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
