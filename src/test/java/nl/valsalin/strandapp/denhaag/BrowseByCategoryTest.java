/*
 * Drives the app through the "All lifeguards" overlay, switches its category filter and checks
 * which landmarks the overlay text lists, then opens the full landmark list and scrolls it to the
 * end. The private overlay helper cuts the screen text down to the last overlay that starts with a
 * given heading. That way the assertions ignore whatever lies beneath the overlay.
 */
package nl.valsalin.strandapp.denhaag;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BrowseByCategoryTest extends AppTestCase {

    @Test
    public void theCategoryFilterNarrowsTheOverlayAndItsButtonOpensTheFullList() throws Exception {
        device.launch();
        device.tap("All lifeguards");
        String overlay = overlay("Lifeguards\nClose\n");
        assertTrue(overlay, overlay.startsWith("Lifeguards\nClose\nLifeguard\n"));
        assertTrue(overlay, overlay.contains("Lifeguard post Kijkduin\n6.22 km\n"));
        assertFalse(overlay, overlay.contains("The Pier\n"));
        assertFalse(overlay, overlay.contains("[The Pier]"));

        // Tapping the highlighted "Lifeguard" entry and then "Point of interest" switches the
        // filter, and the heading becomes "Points of interest".
        device.tap("Lifeguard");
        device.tap("Point of interest");
        overlay = overlay("Points of interest\nClose\n");
        assertTrue(overlay, overlay.contains("The Pier\n465 m\n| Point of interest\nKurhaus\n"));
        assertFalse(overlay, overlay.contains("\nLifeguard post"));
        assertFalse(overlay, overlay.contains("[Lifeguard post"));

        // Two more taps on "Point of interest" end on the "Locations" overlay, with "All
        // locations" as its first entry and the lifeguard posts listed again.
        device.tap("Point of interest");
        device.tap("Point of interest");
        overlay = overlay("Locations\nClose\n");
        assertTrue(overlay, overlay.startsWith("Locations\nClose\nAll locations\n"));
        assertTrue(overlay, overlay.contains("Lifeguard post Pier\n"));

        device.tap("Show full list");
        assertTrue(device.screen(), overlay("Close\n").contains("Close\nScheveningen\nFirst aid Boulevard\n"));
        RecyclerView list = (RecyclerView) device.activity().findViewById(R.id.landmark_list_recycler_view);
        // Scrolling to the last adapter position makes the Kijkduin rows near the end get bound,
        // and settle lets layout run before the screen is read again.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        device.settle();
        assertTrue(device.screen(), overlay("Close\n").contains("\nKijkduin\nLifeguard post Kijkduin\n"));
    }

    /** The screen from the last overlay that starts with the given text. */
    private String overlay(String start) {
        String screen = device.screen();
        // lastIndexOf gives -1 when the heading is absent, and Math.max turns that into 0 so the
        // whole screen is returned instead of substring throwing.
        return screen.substring(Math.max(0, screen.lastIndexOf(start)));
    }
}
