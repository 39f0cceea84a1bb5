/*
 * Taps markers and the location button and reads where the visible map's camera points.
 * assertCameraAt walks the window's view tree depth first and takes the last shown StrandMapView,
 * so with the full-screen map open it checks that map rather than the one beneath. The tests cover
 * marker selection with its details bar, the full-screen map, a missing regions file and denied
 * location permission.
 */
package nl.valsalin.strandapp.denhaag;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import nl.valsalin.strandapp.denhaag.view.component.StrandMapView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTestCase {

    @Test
    public void aTappedMarkerIsSelectedAndTheSelectionBarOpensItsDetails() throws Exception {
        device.launch();
        // The marker view is fetched before the tap so its drawable can be checked once it is
        // selected.
        ImageView marker = (ImageView) device.find("Kurhaus");
        device.tap("Kurhaus");

        // getCreatedFromResId tells which resource the marker's drawable was built from.
        assertEquals(R.drawable.culture_icon, shadowOf(marker.getDrawable()).getCreatedFromResId());
        assertCameraAt(52.1117, 4.2837);
        assertTrue(device.screen(), device.screen().contains("\nKurhaus\n[Details]\nMore weather\n"));

        device.tap("Details");
        assertTrue(device.screen(), device.screen().contains("Kurhaus\nClose\nHistoric hotel on the boulevard, built in 1885."));
    }

    @Test
    public void theFullScreenMapOpensMovesToTheDeviceAndCloses() throws Exception {
        device.launch();
        device.waitSeconds(3);
        device.tap("Continue");
        device.tap("Full screen");
        assertTrue(device.screen(), device.screen().contains("Close map"));

        device.moveTo(52.1220, 4.2900);
        device.tap("Kurhaus");
        assertCameraAt(52.1117, 4.2837);
        device.tap("Your location");
        assertCameraAt(52.1220, 4.2900);

        device.tap("Close map");
        assertFalse(device.screen(), device.screen().contains("Close map"));
    }

    @Test
    public void withoutRegionsYourLocationMovesToTheDevice() throws Exception {
        // Deleting regions.json before launch starts the app without regions, and "Your location"
        // must still move to the device.
        new File(data, "regions.json").delete();
        device.launch();
        device.waitSeconds(3);
        device.tap("Continue");
        device.moveTo(52.1220, 4.2900);
        device.tap("Your location");
        assertCameraAt(52.1220, 4.2900);
    }

    @Test
    public void withoutLocationPermissionTheFullScreenMapStillOpens() throws Exception {
        device.launch();
        device.waitSeconds(3);
        device.tap("Continue");
        // Permissions are denied after first use and before opening the full-screen map, which
        // must still open and follow a marker tap.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        device.tap("Full screen");
        device.tap("Kurhaus");
        assertCameraAt(52.1117, 4.2837);
    }

    /** The camera of the last shown map: the full screen one when it is open. */
    private void assertCameraAt(double latitude, double longitude) {
        LatLng target = lastMap(device.activity().getWindow().getDecorView(), null).getLoadedMap().getCameraPosition().target;
        // A tolerance of 1e-6 degrees allows only rounding differences.
        assertEquals(latitude, target.latitude, 1e-6);
        assertEquals(longitude, target.longitude, 1e-6);
    }

    /**
     * Each node is checked before its children and every later match overwrites found, so the
     * result is the last shown map in tree order, or the given found value, null at the top, when
     * none is shown.
     */
    private static StrandMapView lastMap(View view, StrandMapView found) {
        if (view instanceof StrandMapView && view.isShown()) {
            found = (StrandMapView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = lastMap(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
