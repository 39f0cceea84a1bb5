/*
 * Tests LocationManager's choice of relevant location and region in this order: a selected
 * landmark, then the user inside a region, then the nearest region's point, then a default place.
 * The first test syncs regions and waits for all three before moving the device and reading both
 * the manager and the last LocationChangedEvent. Two more tests pin down distanceToString's
 * formatting and the inclusive edges of the application bounds.
 */
package nl.valsalin.strandapp.denhaag.controller;

import android.location.Location;

import org.junit.Test;

import nl.valsalin.strandapp.denhaag.RuleTestCase;
import nl.valsalin.strandapp.denhaag.event.LocationChangedEvent;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.service.RegionService;

import static nl.valsalin.strandapp.denhaag.controller.LocationManager.distanceToString;
import static nl.valsalin.strandapp.denhaag.controller.LocationManager.isWithinApplicationBounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LocationManagerTest extends RuleTestCase {

    @Test
    public void relevantLocationAndRegionFollowSelectionThenUserThenNearestRegion() throws Exception {
        device.settle();
        RegionService.getInstance(context).syncRegions();
        // Syncing may finish later, so until keeps settling the device until three regions are
        // stored.
        until("the regions are stored", () -> RegionService.getInstance(context).getAllRegions().size() == 3);
        LocationManager manager = LocationManager.getInstance();

        // No location at all: the default place, and no region to suggest.
        assertAt(52.111038, 4.276641, manager.getRelevantLocation());
        assertNull(manager.getRelevantRegion());

        // Inside the nearest region (Zuiderstrand): the user's own location.
        device.moveTo(52.0915, 4.2470);
        assertAt(52.0915, 4.2470, manager.getRelevantLocation());
        assertNull(manager.getRelevantRegion());

        // North of every region: Scheveningen is nearest, so its point of interest and itself.
        device.moveTo(52.1500, 4.3000);
        // From 52.1500, 4.3000 the relevant location is Scheveningen's point at 52.1146, 4.2782,
        // while the event still carries the user's own position.
        assertAt(52.1146, 4.2782, manager.getRelevantLocation());
        assertEquals("Scheveningen", manager.getRelevantRegion().getTitle());
        assertAt(52.1500, 4.3000, last(LocationChangedEvent.class).getLastKnownUserLocation());

        // A selected landmark wins over the user, and is announced.
        Landmark kijkduin = json("{'id': 4, 'latitude': 52.07, 'longitude': 4.215, 'categories': 1}", Landmark.class);
        manager.setSelectedLandmark(kijkduin);
        assertAt(52.07, 4.215, manager.getRelevantLocation());
        // While a landmark is selected, no region is suggested.
        assertNull(manager.getRelevantRegion());
        assertAt(52.07, 4.215, last(LocationChangedEvent.class).getRelevantLocation());

        // Clearing the selection returns to Scheveningen's point, and the last event carries it
        // too.
        manager.setSelectedLandmark(null);
        assertAt(52.1146, 4.2782, manager.getRelevantLocation());
        assertAt(52.1146, 4.2782, last(LocationChangedEvent.class).getRelevantLocation());
    }

    @Test
    public void distancesReadInMetresBelowAKilometreAndInAtMostThreeDigitsAbove() {
        assertEquals("999 m", distanceToString(999.4));
        // A negative distance is written as its magnitude.
        assertEquals("850 m", distanceToString(-850));
        // 999.6 m rounds to 1000, which is shown as "1 km", not "1000 m".
        assertEquals("1 km", distanceToString(999.6));
        assertEquals("1.2 km", distanceToString(1200));
        // 6349 m gives 6.34, not 6.35, so digits past the third are cut off, not rounded.
        assertEquals("6.34 km", distanceToString(6349));
        // 1050 keeps its inner zero as 1.05, while 1200 drops trailing zeros to 1.2.
        assertEquals("1.05 km", distanceToString(1050));
        assertEquals("12.3 km", distanceToString(12345));
        assertEquals("123 km", distanceToString(123456));
    }

    @Test
    public void applicationBoundsIncludeTheirEdgesOnly() {
        // step is one millionth of a degree, so each false case lies just beyond one edge.
        double south = 52.008767, west = 4.135323, north = 52.179827, east = 4.459419, step = 0.000001;
        assertTrue(isWithinApplicationBounds(south, west));
        assertTrue(isWithinApplicationBounds(north, east));
        assertFalse(isWithinApplicationBounds(south - step, 4.3));
        assertFalse(isWithinApplicationBounds(north + step, 4.3));
        assertFalse(isWithinApplicationBounds(52.1, west - step));
        assertFalse(isWithinApplicationBounds(52.1, east + step));
    }

    private static void assertAt(double latitude, double longitude, Location location) {
        // The tolerance of 1e-9 degrees demands the exact coordinates, not merely nearby ones.
        assertEquals(latitude, location.getLatitude(), 1e-9);
        assertEquals(longitude, location.getLongitude(), 1e-9);
    }
}
