/*
 * Builds a geofence intent by hand, using the extra keys of Google Play Services location, and
 * hands it straight to GeofenceReceiver.onReceive. The test then waits for a notification and
 * reads which alerts AlertService has queued. Entering fences "1" and "99" must queue only alert
 * 1.
 */
package nl.valsalin.strandapp.denhaag.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.valsalin.strandapp.denhaag.RuleTestCase;
import nl.valsalin.strandapp.denhaag.model.Alert;
import nl.valsalin.strandapp.denhaag.service.AlertService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GeofenceReceiverTest extends RuleTestCase {

    /**
     * 1 is the value Play Services uses for an entering transition.
     */
    private static final int ENTER = 1;

    @Test
    public void aFenceThatMatchesNoAlertIsLeftOut() throws Exception {
        // Runs pending device work before the intent arrives.
        device.settle();
        receive(ENTER, "1", "99");
        // until is needed because the receiver reports on an EventBus thread, so a single settle
        // may not be enough.
        until("a notification is posted", () -> notificationCount() == 1);
        assertEquals(Collections.singletonList(1), queued());
    }

    private void receive(int transition, String... requestIds) {
        Intent intent = new Intent(context, GeofenceReceiver.class);
        intent.putExtra("com.google.android.gms.location.GEOFENCE_TRANSITION", transition);
        // putStringArrayListExtra requires an ArrayList, hence the copy of the fixed-size list
        // from Arrays.asList.
        intent.putStringArrayListExtra("com.google.android.gms.location.GEOFENCE_REQUEST_IDS", new ArrayList<>(Arrays.asList(requestIds)));
        new GeofenceReceiver().onReceive(context, intent);
    }

    private static List<Integer> queued() {
        List<Integer> ids = new ArrayList<>();
        for (Alert alert : AlertService.getInstance().getNotificationAlerts()) {
            ids.add(alert.getId());
        }
        return ids;
    }

    private int notificationCount() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().size();
    }
}
