/*
 * Checks push messaging end to end. After first use the stored device token is registered with the
 * backend exactly once and appears among its push registrations. A push sent after the alerts file
 * changes lets a new alert reach the screen when the device enters its area. Starting the instance
 * ID listener service registers the same token a second time.
 */
package nl.valsalin.strandapp.denhaag;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;
import nl.valsalin.strandapp.denhaag.controller.StrandInstanceIDListenerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PushMessagesTest extends AppTestCase {

    @Test
    public void theDeviceRegistersAndAPushMessageReloadsTheAlerts() throws Exception {
        device.launch();
        device.waitSeconds(3);
        device.tap("Continue");
        String token = SharedPreferencesManager.getInstance().getGCMDeviceToken();
        assertEquals(1, Collections.frequency(backend.getRegisteredDeviceIds(), token));
        List<String> pushTokens = new ArrayList<>();
        for (JsonObject registration : backend.getPushRegistrations()) {
            pushTokens.add(registration.get("deviceToken").getAsString());
        }
        assertTrue(pushTokens + " " + token, pushTokens.contains(token));

        // The rewritten file changes one number and puts a new alert, id 3 with radius 300 around
        // 52.0950, 4.2500, at the start of the alerts array.
        write("alerts.json", read("alerts.json").replace("1751364000", "1751367600").replace("\"alerts\": [",
                "\"alerts\": [{\"id\": 3, \"title\": \"Kite lines on the beach\", \"content\": \"Keep clear of the kite lines.\", "
                        + "\"latitude\": 52.0950, \"longitude\": 4.2500, \"radius\": 300, \"expiration_date\": \"2099-12-31 23:59:59 +0100\"},"));
        // The push comes before the move, so the new alert must already be loaded when the device
        // enters its area; shows polls because the alert appears off the main thread.
        device.push("alerts changed");
        device.moveTo(52.0950, 4.2500);
        assertTrue(device.screen(), LocationAlertsTest.shows(device, "\nKite lines on the beach\nKeep clear of the kite lines.\n"));

        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), StrandInstanceIDListenerService.class));
        device.settle();
        // The service is started directly, and settle lets it finish before the token's
        // registration count is read as two.
        assertEquals(2, Collections.frequency(backend.getRegisteredDeviceIds(), token));
    }
}
