/*
 * Checks the SOS flow: the SOS tab shows the call button above the nearest lifeguards, and "Call
 * 112" first asks for confirmation. "No" starts no activity, while "Yes" starts an ACTION_CALL
 * intent for tel:112. A second test opens SOS from the Info tab and expects it as an overlay with
 * a Close button.
 */
package nl.valsalin.strandapp.denhaag;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SosTest extends AppTestCase {

    @Test
    public void theCallButtonCalls112OnlyAfterYes() throws Exception {
        device.launch();
        device.tap("SOS");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Call 112\nNearest lifeguards\nLifeguard post Pier\n367 m\n"));

        device.tap("Call 112");
        assertTrue(device.screen(), device.screen().contains("-- dialog --\nAre you sure?\nDo you want to call the emergency number 112?\n"));
        device.tap("No");
        assertFalse(device.screen().contains("-- dialog --"));
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedActivity also takes the intent off the queue, so the later call reads only
        // what was started after "Yes".
        assertNull(application.getNextStartedActivity());

        device.tap("Call 112");
        device.tap("Yes");
        Intent call = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:112", call.getDataString());
    }

    @Test
    public void theRegionsScreenOpensSosOnTop() throws Exception {
        device.launch();
        device.tap("Info");
        device.tap("SOS");
        assertTrue(device.screen(), device.screen().contains("SOS\nClose\nIn a life-threatening situation, call 112 at once."));
    }
}
