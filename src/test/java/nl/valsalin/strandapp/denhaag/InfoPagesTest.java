/*
 * Covers the Info tab's region pages. Opening a region lists its pages, and a page loads into the
 * WebView from a file whose content must equal the source copy read by the base class's read
 * helper. The page list still shows after those files are deleted. A second test deletes the
 * manifest before launch, expects the placeholder, then writes the manifest back and expects the
 * pages without a relaunch.
 */
package nl.valsalin.strandapp.denhaag;

import android.webkit.WebView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoPagesTest extends AppTestCase {

    @Test
    public void aRegionsPagesComeFromTheZipOpenInAWebViewAndStayCached() throws Exception {
        device.launch();
        device.waitSeconds(3);
        device.tap("Continue");
        device.tap("Info");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Nearest beach\nScheveningen\nAll beaches\nScheveningen\nZuiderstrand\nKijkduin\n"));

        device.tap("Scheveningen");
        // shows polls the screen with real sleeps rather than only settling, so a list filled in
        // later still counts.
        assertTrue(device.screen(), LocationAlertsTest.shows(device, "Close\nBeach rules\nSwimming safely\n"));
        assertFalse(device.screen().contains("About Kijkduin"));
        device.tap("Beach rules");
        String url = shadowOf((WebView) device.activity().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("/pages/1.html"));
        assertEquals(read("pages/1.html"), new String(Files.readAllBytes(new File(url.substring(7)).toPath()), "UTF-8"));

        device.back();
        device.back();
        // Every file under the pages directory is deleted after backing out to the regions list,
        // and reopening the region must still list the pages.
        for (File file : new File(data, "pages").listFiles()) {
            assertTrue(file.delete());
        }
        device.tap("Scheveningen");
        assertTrue(device.screen(), device.screen().contains("Close\nBeach rules\nSwimming safely\n"));
    }

    @Test
    public void aZipWithoutManifestLeavesThePlaceholderUntilAGoodZipComes() throws Exception {
        String manifest = read("pages/manifest.json");
        assertTrue(new File(data, "pages/manifest.json").delete());
        device.launch();
        device.waitSeconds(3);
        device.tap("Continue");
        device.tap("Info");
        device.tap("Kijkduin");
        assertTrue(device.screen(), device.screen().contains("Close\nNo pages available.\n"));

        // The manifest goes back while the app runs; leaving and reopening Kijkduin must now
        // replace "No pages available." with its page.
        write("pages/manifest.json", manifest);
        device.back();
        device.tap("Kijkduin");
        assertTrue(device.screen(), LocationAlertsTest.shows(device, "Close\nAbout Kijkduin\n"));
    }
}
