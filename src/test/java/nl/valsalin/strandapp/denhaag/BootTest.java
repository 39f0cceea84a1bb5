package nl.valsalin.strandapp.denhaag;

import android.app.Notification;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class BootTest extends AppTestCase {

    @Test
    public void afterBootTheAlertsAreWatchedAgain() throws Exception {
        device.boot();
        device.moveTo(52.1140, 4.2790);

        List<Notification> notifications = LocationAlertsTest.notifications();
        assertEquals(1, notifications.size());
        assertEquals("Jellyfish near the pier", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
