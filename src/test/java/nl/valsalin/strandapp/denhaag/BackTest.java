/*
 * Walks back through the screen stack. Back closes the first screen shown after launch, a
 * landmark's detail and the full-screen map. The Close button closes a detail and returns to the
 * Beach tab. Back from the Info tab ends the app.
 */
package nl.valsalin.strandapp.denhaag;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackTest extends AppTestCase {

    @Test
    public void backAndCloseButtonsCloseTheTopScreenAndBackFromTheLastTabClosesTheApp() throws Exception {
        device.launch();
        device.waitSeconds(3);
        device.back();
        assertFalse(device.screen().contains("Welcome"));

        device.tap("Lifeguard post North");
        // The newline after "Close" shows that the Close button appears as its own line on the
        // detail screen.
        assertTrue(device.screen().contains("Lifeguard post North\nClose\n"));
        device.back();
        assertFalse(device.screen().contains("\nClose\n"));

        device.tap("Full screen");
        device.back();
        assertFalse(device.screen().contains("Close map"));

        device.tap("Lifeguard post North");
        device.tap("Close");
        String screen = device.screen();
        // The screen is passed as the assertion message, so a failure prints what was actually
        // shown.
        assertTrue(screen, screen.startsWith("Beach\nInfo\nSOS\n") && screen.contains("Nearest lifeguards") && !screen.contains("\nClose\n"));

        device.tap("Info");
        device.back();
        // The device reports a closed app as this exact one-line text.
        assertEquals("(the app is closed)\n", device.screen());
    }
}
