// Host stand-in (test sources): Google Maps draws through Google Play services, which Robolectric
// lacks (MapView.onCreate fails without them). These shadows play the map the device would show:
// the MapView hands its map to getMapAsync at once, and the map keeps what the app puts on it
// (map type, markers, camera position). Installed through src/test/resources/robolectric.properties.
package standin.host;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

public final class ShadowMaps {

    private ShadowMaps() {
    }

    /** The map view: its map is ready as soon as it is asked for. */
    @Implements(MapView.class)
    public static class ShadowMapView extends ShadowViewGroup {
        public GoogleMap map;

        @Implementation
        protected void onCreate(Bundle state) {
            map = Shadow.newInstance(GoogleMap.class, new Class<?>[] {IGoogleMapDelegate.class}, new Object[] {null});
        }

        @Implementation
        protected void onResume() {
        }

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            callback.onMapReady(map);
        }
    }

    /** The map: keeps its type, the markers put on it and where the camera looks. */
    @Implements(GoogleMap.class)
    public static class ShadowGoogleMap {
        public int mapType = GoogleMap.MAP_TYPE_NORMAL;
        public final List<MarkerOptions> markers = new ArrayList<>();
        public CameraPosition camera;

        @Implementation
        protected void __constructor__(IGoogleMapDelegate delegate) {
        }

        @Implementation
        protected void setMapType(int type) {
            mapType = type;
        }

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            markers.add(options);
            return null;
        }

        @Implementation
        protected void moveCamera(CameraUpdate update) {
            camera = (CameraPosition) ObjectWrapper.unwrap(update.zzb());
        }
    }

    /** Play services are present, so the maps initialise. */
    @Implements(MapsInitializer.class)
    public static class ShadowMapsInitializer {
        @Implementation
        protected static int initialize(Context context) {
            return 0;
        }
    }

    /** A camera update that carries its position to the map. */
    @Implements(CameraUpdateFactory.class)
    public static class ShadowCameraUpdateFactory {
        @Implementation
        protected static CameraUpdate newCameraPosition(CameraPosition position) {
            return ReflectionHelpers.callConstructor(CameraUpdate.class, ClassParameter.from(IObjectWrapper.class, ObjectWrapper.wrap(position)));
        }
    }
}
