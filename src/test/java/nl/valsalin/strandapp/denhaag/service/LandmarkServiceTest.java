package nl.valsalin.strandapp.denhaag.service;

import org.junit.Test;
import org.robolectric.annotation.Config;

import nl.valsalin.strandapp.denhaag.RuleTestCase;
import nl.valsalin.strandapp.denhaag.event.AllLandmarksEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The timed services are instrumented so that their clock is the device's, which the test moves on. */
@Config(instrumentedPackages = {"nl.valsalin.strandapp.denhaag.service.LandmarkService",
        "nl.valsalin.strandapp.denhaag.service.PageService", "nl.valsalin.strandapp.denhaag.service.LocationMeasurementService"})
public class LandmarkServiceTest extends RuleTestCase {

    @Test
    public void cacheComesFirstAndIsReplacedOnlyWhenTheServerHasNewerLandmarks() throws Exception {
        passSeconds(3600);
        device.settle();
        LandmarkService service = LandmarkService.getInstance();

        // Two overlapping downloads: the second is dropped.
        service.fetchAllLandmarks(true);
        service.fetchAllLandmarks(true);
        until("the landmarks arrive", () -> last(AllLandmarksEvent.class) != null);
        device.settle();
        assertEquals(1, events(AllLandmarksEvent.class).size());
        assertEquals(12, last(AllLandmarksEvent.class).getLandmarks().size());

        write("landmarks.json", read("landmarks.json").replace("1751360400", "1751370000").replace("\"Kurhaus\"", "\"Kurhaus hotel\""));

        // Within a minute of the download nothing is asked: the cache is posted at once, and that is all.
        service.fetchAllLandmarks();
        assertEquals(2, events(AllLandmarksEvent.class).size());
        device.settle();
        assertEquals(2, events(AllLandmarksEvent.class).size());

        // A minute later the newer timestamp brings the new list, after the cached one.
        passSeconds(61);
        service.fetchAllLandmarks();
        assertEquals(1751360400L, last(AllLandmarksEvent.class).getTimestamp());
        until("the newer landmarks arrive", () -> last(AllLandmarksEvent.class).getTimestamp() == 1751370000L);
        assertEquals(4, events(AllLandmarksEvent.class).size());
        assertNotNull(kurhaus("Kurhaus hotel"));

        // The same timestamp again keeps the cache.
        passSeconds(61);
        service.fetchAllLandmarks();
        device.settle();
        device.settle();
        assertEquals(5, events(AllLandmarksEvent.class).size());
    }

    private Object kurhaus(String name) {
        for (nl.valsalin.strandapp.denhaag.model.Landmark landmark : last(AllLandmarksEvent.class).getLandmarks()) {
            if (landmark.getName().equals(name)) {
                return landmark;
            }
        }
        return null;
    }
}
