/*
 * Checks that alerts marked seen through the preferences singleton build up one ordered list
 * without repeats. It also checks that the list is read back after the singleton is dropped and
 * initialized again from the test context.
 */
package nl.valsalin.strandapp.denhaag.controller;

import org.junit.Test;

import java.util.Arrays;

import nl.valsalin.strandapp.denhaag.RuleTestCase;
import nl.valsalin.strandapp.denhaag.model.Alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SharedPreferencesManagerTest extends RuleTestCase {

    @Test
    public void seenAlertsAccumulateOnceEachAndOutliveARestart() throws Exception {
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance();
        preferences.addAlertsSeen(Arrays.asList(alert(3), alert(17), alert(42)));
        preferences.addAlertsSeen(Arrays.asList(alert(17), alert(5), alert(5)));

        forget(SharedPreferencesManager.class);
        SharedPreferencesManager.initialize(context);
        preferences = SharedPreferencesManager.getInstance();
        // The order is that of first sighting: 3, 17 and 42 come from the first call, then only 5
        // from the second, because 17 and the repeated 5 are already held.
        assertEquals(Arrays.asList(3, 17, 42, 5), preferences.getAlertsSeen());
        assertTrue(preferences.hasAlertBeenSeen(42));
        assertFalse(preferences.hasAlertBeenSeen(4));
    }

    private static Alert alert(int id) {
        return json("{'id': " + id + "}", Alert.class);
    }
}
