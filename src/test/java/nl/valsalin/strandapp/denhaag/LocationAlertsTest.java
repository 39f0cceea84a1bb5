/*
 * Moves the device into the alert area at 52.1140, 4.2790 and checks three cases: with the app in
 * front the alert opens once as an overlay; with it stopped a notification is posted and leaving
 * before resuming takes the alert back; entering while stopped opens the overlay between 25 and 31
 * seconds after the resume. The static helpers shows and notifications poll with real sleeps and
 * are also used by other test classes.
 */
package nl.valsalin.strandapp.denhaag;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;
import stub.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationAlertsTest extends AppTestCase {

    /**
     * The leading newline makes the match start at the beginning of a screen line.
     */
    private static final String JELLYFISH = "\nJellyfish near the pier\nMany jellyfish have washed up around the pier.";

    @Test
    public void inTheForegroundAnEnteredAlertOpensOnceAndItsButtonClosesIt() throws Exception {
        device.launch();
        device.waitSeconds(3);
        device.tap("Continue");
        device.moveTo(52.1140, 4.2790);
        assertTrue(device.screen(), shows(device, JELLYFISH));

        device.tap("Close");
        assertFalse(device.screen().contains(JELLYFISH));
        // After Close, alert 1 is stored as seen, so leaving to 52.0915, 4.2470, coming back and
        // waiting 31 s must not reopen it.
        assertTrue(SharedPreferencesManager.getInstance().hasAlertBeenSeen(1));
        device.moveTo(52.0915, 4.2470);
        device.moveTo(52.1140, 4.2790);
        device.waitSeconds(31);
        assertFalse(device.screen(), device.screen().contains("Jellyfish"));
    }

    @Test
    public void inTheBackgroundAnEnteredAlertIsNotifiedAndLeavingTakesItBack() throws Exception {
        device.launch();
        device.waitSeconds(3);
        device.tap("Continue");
        // Pause and stop put the activity in the background before the move, so the alert must go
        // to the notification manager.
        device.controller().pause().stop();

        device.moveTo(52.1140, 4.2790);
        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        assertEquals("Jellyfish near the pier", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The device leaves before the app resumes; 31 s after the resume the overlay is still
        // absent.
        device.moveTo(52.0915, 4.2470);
        device.controller().restart().resume();
        device.waitSeconds(31);
        assertFalse(device.screen(), device.screen().contains(JELLYFISH));
    }

    @Test
    public void anAlertEnteredInTheBackgroundOpensThirtySecondsAfterTheAppIsBack() throws Exception {
        device.launch();
        device.waitSeconds(3);
        device.tap("Continue");
        device.controller().pause().stop();
        device.moveTo(52.1140, 4.2790);
        device.controller().restart().resume();

        // The loop of the first resume, due about now, no longer runs.
        device.waitSeconds(25);
        assertFalse(device.screen(), device.screen().contains(JELLYFISH));
        // Six more seconds makes 31 since the resume, past the point where the overlay is
        // expected.
        device.waitSeconds(6);
        assertTrue(device.screen(), shows(device, JELLYFISH));
    }

    /**
     * GeofenceReceiver reports on an EventBus thread, which device.settle() does not wait for. This
     * waits for it without moving the device's clock.
     */
    static boolean shows(Device device, String text) throws InterruptedException {
        // At most 50 rounds of 100 ms, about five seconds of real time, and each round idles the
        // main looper so UI work posted from the bus thread runs; the final check is returned so
        // callers can put the screen in the failure message.
        for (int i = 0; i < 50 && !device.screen().contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return device.screen().contains(text);
    }

    /**
     * Polls the same way, up to about five seconds, but without idling the looper, and returns
     * whatever list exists then, which may be empty.
     */
    static List<Notification> notifications() throws InterruptedException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
        }
        return shadowOf(manager).getAllNotifications();
    }
}
