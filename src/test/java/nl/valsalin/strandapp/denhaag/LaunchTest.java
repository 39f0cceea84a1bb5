/*
 * Launches the app and checks that the screen starts with the three tabs and the SOS button, that
 * the nearest-lifeguards list is filled, and that three rows end up in the Regions table.
 */
package nl.valsalin.strandapp.denhaag;

import android.database.Cursor;

import org.junit.Test;

import nl.valsalin.strandapp.denhaag.service.DatabaseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestCase {

    @Test
    public void launchOpensTheBeachTabAndStoresTheRegions() throws Exception {
        device.launch();

        String screen = device.screen();
        assertTrue(screen, screen.startsWith("Beach\nInfo\nSOS\n[SOS]\n"));
        assertTrue(screen, screen.contains("Nearest lifeguards"));
        assertTrue(screen, screen.contains("Lifeguard post Pier"));
        assertEquals(3, regionCount());
    }

    /**
     * Counts every row of the Regions table with a raw query through the app's database service,
     * closing the cursor before returning so it is not left open.
     */
    private int regionCount() throws Exception {
        Cursor cursor = DatabaseService.getInstance(device.activity()).getDatabase().rawQuery("SELECT * FROM Regions", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
