/*
 * Checks the region service, which syncs the server's region list into local storage and answers
 * which stored region is nearest a location. A sync inserts new ids, updates changed ones and
 * deletes ones no longer served, and nearest-region lookups follow what is stored after each sync.
 * Regions are compared as a sorted id to title@latitude string.
 */
package nl.valsalin.strandapp.denhaag.service;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

import nl.valsalin.strandapp.denhaag.RuleTestCase;
import nl.valsalin.strandapp.denhaag.controller.LocationManager;
import nl.valsalin.strandapp.denhaag.model.Region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RegionServiceTest extends RuleTestCase {

    @Test
    public void syncInsertsNewUpdatesChangedAndDeletesVanishedRegions() throws Exception {
        RegionService service = RegionService.getInstance(context);
        service.syncRegions();
        // syncRegions returns before the store changes, so the test waits for all three regions.
        until("the regions are stored", () -> service.getAllRegions().size() == 3);
        assertEquals("{1=Scheveningen@52.127, 2=Zuiderstrand@52.101, 3=Kijkduin@52.08}", stored(service));

        // The edit renames region 1 and, through the regex, replaces the whole object of region 3
        // with a new region 4, leaving region 2 as it is.
        write("regions.json", read("regions.json")
                .replace("\"Scheveningen\"", "\"Scheveningen-Bad\"")      // 1 renamed
                .replaceAll(",\\s*\\{\"id\": 3[^}]*\\}", ",\n{\"id\": 4, \"title\": \"Wassenaar\", \"top_left_latitude\": 52.16, "
                        + "\"top_left_longitude\": 4.33, \"bottom_right_latitude\": 52.14, \"bottom_right_longitude\": 4.37, "
                        + "\"poi_title\": \"Wassenaarseslag\", \"poi_latitude\": 52.15, \"poi_longitude\": 4.35, \"poi_zoomlevel\": 15}"));
        service.syncRegions();
        until("the new region is stored", () -> stored(service).contains("Wassenaar"));
        // 52.16 is region 4's top-left latitude, which is what stored() prints.
        assertEquals("{1=Scheveningen-Bad@52.127, 2=Zuiderstrand@52.101, 4=Wassenaar@52.16}", stored(service));
    }

    @Test
    public void nearestRegionFollowsTheStoredRegions() throws Exception {
        RegionService service = RegionService.getInstance(context);
        android.location.Location nearKijkduin = LocationManager.createLocation(52.05, 4.19);
        // Asked before the first sync, as at a first start with a location fix: nothing is stored yet.
        assertNull(service.getNearestRegion(nearKijkduin));

        service.syncRegions();
        until("the regions are stored", () -> service.getAllRegions().size() == 3);
        assertEquals("Scheveningen", service.getNearestRegion(LocationManager.createLocation(52.12, 4.29)).getTitle());
        assertEquals("Kijkduin", service.getNearestRegion(nearKijkduin).getTitle());
        // The repeated query from the same place gives the same region; after Kijkduin is deleted,
        // the same query must give a different answer.
        assertEquals("Kijkduin", service.getNearestRegion(nearKijkduin).getTitle());

        // Kijkduin goes; asked again from the same place, the answer is not the gone region.
        write("regions.json", read("regions.json").replaceAll(",\\s*\\{\"id\": 3[^}]*\\}", ""));
        service.syncRegions();
        until("the region is deleted", () -> service.getAllRegions().size() == 2);
        // With Kijkduin gone, the nearer of the two regions left to 52.05, 4.19 is Zuiderstrand,
        // whose top-left latitude of 52.101 lies south of Scheveningen's 52.127.
        assertEquals("Zuiderstrand", service.getNearestRegion(nearKijkduin).getTitle());
    }

    private static String stored(RegionService service) {
        Map<Integer, String> result = new TreeMap<>();
        for (Region region : service.getAllRegions()) {
            // The TreeMap sorts by id, so the string does not depend on the order the store
            // returns.
            result.put(region.getId(), region.getTitle() + "@" + region.getLeftTopPoint().getLatitude());
        }
        return result.toString();
    }
}
