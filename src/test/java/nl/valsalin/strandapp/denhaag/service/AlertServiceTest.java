/*
 * Drives the alert service singleton in two ways. It queues notification alerts and opens them one
 * at a time as overlay fragments through posted events. It also fetches the alert list, with one
 * retry on failure. Alerts are built from JSON, and one is recorded as seen in the shared
 * preferences before queuing, so the service must skip it.
 */
package nl.valsalin.strandapp.denhaag.service;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.RuleTestCase;
import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;
import nl.valsalin.strandapp.denhaag.event.AllAlertsEvent;
import nl.valsalin.strandapp.denhaag.event.ApiRequestFailedEvent;
import nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent;
import nl.valsalin.strandapp.denhaag.model.Alert;
import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AlertServiceTest extends RuleTestCase {

    @Test
    public void queueSkipsSeenAndQueuedAlertsAndShowsOneAtATime() throws Exception {
        device.settle(); // Play services connect, so a closed alert's fence can be removed
        Alert first = alert(1), second = alert(2), third = alert(3);
        // Marking alert 2 seen beforehand means the service must consult the preferences, not only
        // its own queue.
        SharedPreferencesManager.getInstance().addAlertsSeen(Collections.singletonList(second));
        AlertService service = AlertService.getInstance();

        service.addNotificationAlerts(Arrays.asList(first, second, first));
        service.addNotificationAlerts(Arrays.asList(third, first));
        // From first, second, first, third and first, only the first sightings of unseen alerts
        // remain, in arrival order: 1, then 3.
        assertEquals(Arrays.asList(first, third), service.getNotificationAlerts());

        service.tryOpenNotificationAlert();
        // A second open while an overlay is shown posts nothing, so exactly one open event exists.
        service.tryOpenNotificationAlert();
        assertEquals(1, events(RequestOpenFragmentEvent.class).size());
        RequestOpenFragmentEvent open = last(RequestOpenFragmentEvent.class);
        assertEquals(R.layout.fragment_notification, open.getFragmentId());
        assertEquals(FragmentDisplayType.NOTIFICATION_OVERLAY, open.getFragmentDisplayType());
        // The alert reaches the fragment as an int argument under ALERT_ID.
        assertEquals(1, open.getArguments().getInt("ALERT_ID"));

        // Closing it marks it seen; the next one opens only when asked.
        service.notDisplayingNotification();
        assertTrue(first.isSeen());
        assertEquals(1, events(RequestOpenFragmentEvent.class).size());
        service.tryOpenNotificationAlert();
        // The seen alert 1 has left the queue, so this open shows alert 3.
        assertEquals(3, last(RequestOpenFragmentEvent.class).getArguments().getInt("ALERT_ID"));
    }

    @Test
    public void aFailedFetchIsRetriedOnceAndLaterFetchesRunAgain() throws Exception {
        // The startup fetch is waited for first, so its event cannot be mistaken for one of this
        // test's events.
        until("the alerts of the start arrive", () -> last(AllAlertsEvent.class) != null);
        String alerts = read("alerts.json");
        // Malformed JSON makes the fetch fail, and the cache is deleted so that the service cannot
        // answer from it.
        write("alerts.json", "{ broken");
        AlertService.getInstance().deleteAlertCache();
        events.clear();

        AlertService.getInstance().fetchAllAlerts();
        until("the fetch and its retry fail", () -> events(ApiRequestFailedEvent.class).size() == 2);
        // The extra settling gives room for a third attempt; the count staying at 2 shows that the
        // retry happens only once.
        device.settle();
        device.settle();
        assertEquals(2, events(ApiRequestFailedEvent.class).size());
        assertTrue(events(AllAlertsEvent.class).isEmpty());

        // Restoring the file shows that a failed fetch does not block later ones; the fixture
        // holds two alerts.
        write("alerts.json", alerts);
        AlertService.getInstance().fetchAllAlerts();
        until("the alerts arrive", () -> last(AllAlertsEvent.class) != null);
        assertEquals(2, last(AllAlertsEvent.class).getAlerts().size());
    }

    private static Alert alert(int id) {
        return json("{'id': " + id + ", 'title': 'Alert " + id + "'}", Alert.class);
    }
}
