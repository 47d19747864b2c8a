/*
 * Robolectric test that opens the contact screen from the navigation drawer and checks its map and
 * texts. The map is read through shadows: Shadow.extract gives the ShadowMapView of the fragment's
 * MapView, and its map field gives the ShadowGoogleMap. That shadow's markers list and camera hold
 * what the screen put on the map.
 */
package app.ui.contact;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import app.Device;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.ShadowMaps;

/** The contact screen from the drawer: its texts and the map's marker at the office. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void contactShowsTheMarkerAtTheResourceCoordinates() {
        MainActivity activity = Device.start();
        // Performing the menu action directly reaches the contact item without opening the drawer
        // first.
        activity.binding.navView.getMenu().performIdentifierAction(R.id.nav_contact, 0);
        // The fragment switch is not immediate, so the test idles until the contact screen is
        // current.
        Device.idleUntil(() -> Device.screen(activity) instanceof ContactFragment);
        ContactFragment screen = (ContactFragment) Device.screen(activity);
        ShadowMaps.ShadowMapView mapView = Shadow.extract(screen.binding.mapView);
        ShadowMaps.ShadowGoogleMap map = Shadow.extract(mapView.map);
        MarkerOptions marker = map.markers.get(0);
        // The 1e-6 tolerance absorbs the gap between the float resource and the marker's double
        // coordinate.
        assertEquals(activity.getResources().getFloat(R.dimen.latitude), marker.getPosition().latitude, 1e-6);
        assertEquals(activity.getResources().getFloat(R.dimen.longitude), marker.getPosition().longitude, 1e-6);
        assertEquals(activity.getString(R.string.client_name), marker.getTitle());
        // The camera target must be exactly the marker's position.
        assertEquals(marker.getPosition(), map.camera.target);
        assertEquals("Contact", activity.binding.toolbar.getTitle().toString());
        assertEquals(activity.getString(R.string.contact_address), ((TextView) screen.getView().findViewById(R.id.txtAddress)).getText().toString());
    }
}
