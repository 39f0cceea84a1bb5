/*
 * Checks the first-use flow: the introduction is absent at launch, appears after three seconds,
 * and closes on "Continue", which clears the stored first-use flag. A relaunch after destroying
 * the activity then never shows it.
 */
package nl.valsalin.strandapp.denhaag;

import org.junit.Test;

import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FirstUseTest extends AppTestCase {

    @Test
    public void theIntroductionOpensOnceThreeSecondsAfterTheFirstStart() throws Exception {
        device.launch();
        assertFalse(device.screen().contains("Welcome"));
        device.waitSeconds(3);
        assertTrue(device.screen(), device.screen().contains("Welcome"));

        device.tap("Continue");
        assertFalse(device.screen().contains("Welcome"));
        assertFalse(SharedPreferencesManager.getInstance().firstUse());

        device.back();
        // Pause, stop and destroy run in lifecycle order, so the next launch builds a fresh
        // activity that must read the saved flag.
        device.controller().pause().stop().destroy();
        device.launch();
        // Four seconds is past the three-second delay, so a missing "Welcome" means it was never
        // scheduled, not merely not yet due.
        device.waitSeconds(4);
        assertFalse(device.screen().contains("Welcome"));
    }
}
