/*
 * Simulates a reboot. It removes the app's geofences and drops two singletons, then boots the
 * device and moves it into an alert's zone. It expects one notification for that alert, which
 * shows the geofences were registered again.
 */
package nl.valsalin.strandapp.denhaag;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import nl.valsalin.strandapp.denhaag.controller.GeofenceReceiver;
import nl.valsalin.strandapp.denhaag.controller.LocationManager;
import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;

import static org.junit.Assert.assertEquals;

public class BootTest extends AppTestCase {

    @Test
    public void afterBootTheAlertsAreWatchedAgain() throws Exception {
        // A reboot ends the app's process and clears its geofences.
        device.settle();
        Context context = RuntimeEnvironment.getApplication();
        GoogleApiClient client = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        // The client is connected and the device settled before geofences are removed through it.
        client.connect();
        device.settle();
        // A PendingIntent matches an existing one when the component and request code are the
        // same, so this removes the geofences that were registered for GeofenceReceiver.
        // FLAG_UPDATE_CURRENT does not take part in the match.
        LocationServices.GeofencingApi.removeGeofences(client, PendingIntent.getBroadcast(context, 0,
                new Intent(context, GeofenceReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // Only these two singletons are dropped, as a process restart would do. The services keep
        // their state.
        forget(SharedPreferencesManager.class, LocationManager.class);

        device.boot();
        // This point lies inside the zone of the jellyfish alert in the stub data. Entering it
        // must trigger the newly added geofence.
        device.moveTo(52.1140, 4.2790);

        List<Notification> notifications = LocationAlertsTest.notifications();
        // Exactly one notification is expected, so the geofence fired once.
        assertEquals(1, notifications.size());
        assertEquals("Jellyfish near the pier", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
