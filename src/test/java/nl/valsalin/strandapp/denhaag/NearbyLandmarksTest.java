/*
 * Checks the main screen's nearest lists: their order, distances and categories at launch, the
 * reordering after the device moves near Kijkduin, a row opening its details, and the placeholder
 * text when landmarks.json cannot be parsed.
 */
package nl.valsalin.strandapp.denhaag;

import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NearbyLandmarksTest extends AppTestCase {

    @Test
    public void theListsShowTheNearestFirstAndARowOpensItsDetails() throws Exception {
        device.launch();
        String screen = device.screen();
        assertTrue(screen, screen.contains("Nearest lifeguards\nLifeguard post Pier\n367 m\n| Emergency, Lifeguard\n"
                + "Lifeguard post North\n1.12 km\n| Lifeguard\nLifeguard post Zuiderstrand\n2.97 km\n| Water sports, Lifeguard\nAll lifeguards\n"));
        assertTrue(screen, screen.contains("Nearest locations\nFirst aid Boulevard\n44 m\n| Emergency\n"));
        // findViewById returns the first view with this id in the tree, here the icon of the top
        // lifeguard row.
        ImageView icon = (ImageView) device.activity().findViewById(R.id.landmark_list_item_icon);
        assertEquals(R.drawable.lifeguard_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // At 52.0702, 4.2150 Kijkduin's post is 22 m away and moves to the top of the lifeguard
        // list.
        device.moveTo(52.0702, 4.2150);
        screen = device.screen();
        assertTrue(screen, screen.contains("Nearest lifeguards\nLifeguard post Kijkduin\n22 m\n| Lifeguard\nLifeguard post Zuiderstrand\n"));

        device.tap("Lifeguard post Kijkduin");
        screen = device.screen();
        assertTrue(screen, screen.contains("Lifeguard post Kijkduin\nClose\n"));
        assertTrue(screen, screen.contains("Lifeguard post at the end of the Kijkduin boulevard."));
    }

    @Test
    public void theListsKeepTheirPlaceholderWhenTheBackendFails() throws Exception {
        // A lone "{" is not valid JSON, so both lists keep "No locations found." while the "All
        // lifeguards" button stays.
        write("landmarks.json", "{");
        device.launch();
        String screen = device.screen();
        assertTrue(screen, screen.contains("Nearest lifeguards\nNo locations found.\nAll lifeguards\nNearest locations\nNo locations found.\n"));
    }
}
