/*
 * Opens a landmark's details from the main screen and checks its title, category, status,
 * description and temperature, plus the two images in the pager. It then rewrites the status feed
 * and lets a minute of device time pass, so the screen must switch from Closed to Open. A second
 * test checks the placeholder for a landmark without content.
 */
package nl.valsalin.strandapp.denhaag;

import android.support.v4.view.ViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LandmarkDetailsTest extends AppTestCase {

    @Test
    public void detailsShowTheLandmarkItsPolledStatusAndItsAreasWeather() throws Exception {
        device.launch();
        device.waitSeconds(3);
        device.tap("Continue");
        device.tap("Lifeguard post Pier");

        String screen = device.screen();
        assertTrue(screen, screen.contains("Lifeguard post Pier\nClose\nLifeguard post\nClosed\n"
                + "Lifeguard and first aid post next to the pier.\n\nLost children can be collected here.\n19°\n"));
        ViewPager pager = (ViewPager) device.activity().findViewById(R.id.landmark_details_image_pager);
        assertEquals(2, pager.getAdapter().getCount());

        // The new feed marks id 2 as open; waiting 60 device seconds gives a later poll time to
        // fetch it.
        write("statuses.json", "[{\"id\": 2, \"open\": true}]");
        device.waitSeconds(60);
        assertTrue(device.screen(), device.screen().contains("Lifeguard post\nOpen\n"));
    }

    @Test
    public void aLandmarkWithoutContentSaysSo() throws Exception {
        device.launch();
        device.tap("Beach club Kijkduin");
        device.tap("Details");
        assertTrue(device.screen(), device.screen().contains("Beach club Kijkduin\nClose\nNo information available.\n"));
    }
}
