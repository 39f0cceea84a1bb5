/*
 * Checks the weather service singleton. Each area code has its own cache: a repeat request within
 * a minute of that area's download posts only the cached data, and a later request posts the cache
 * and then the new download. Also checks that weather codes map to the colour event of their
 * group. Results are read as the temperatures of all posted measurement events, in order.
 */
package nl.valsalin.strandapp.denhaag.service;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.RuleTestCase;
import nl.valsalin.strandapp.denhaag.event.ChangeColorEvent;
import nl.valsalin.strandapp.denhaag.event.LocationMeasuredEvent;

import static nl.valsalin.strandapp.denhaag.event.ChangeColorEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The timed services are instrumented so that their clock is the device's, which the test moves on. */
@Config(instrumentedPackages = {"nl.valsalin.strandapp.denhaag.service.LandmarkService",
        "nl.valsalin.strandapp.denhaag.service.PageService", "nl.valsalin.strandapp.denhaag.service.LocationMeasurementService"})
public class LocationMeasurementServiceTest extends RuleTestCase {

    @Test
    public void eachAreaIsCachedAndAskedAgainAMinuteAfterItsLastDownload() throws Exception {
        passSeconds(3600); // the device clock starts near 0, and a first request needs 60 s since time 0
        LocationMeasurementService service = LocationMeasurementService.getInstance();
        service.fetchLocationMeasurementData("u1701");
        until("the weather arrives", () -> temperatures().size() == 1);
        service.fetchLocationMeasurementData("u16bp");
        until("the other area's weather arrives", () -> temperatures().size() == 2);

        // The fixture now reports 25 instead of 21, so a 25 means a fresh download and a 21 means
        // the cache.
        write("weather.json", read("weather.json").replace("\"temperature\": 21", "\"temperature\": 25"));
        passSeconds(30);
        service.fetchLocationMeasurementData("u1701");
        device.settle();
        // 30 s after its download, u1701 posts only its cached 21 as a third event, and no request
        // follows.
        assertEquals("[21, 17, 21]", temperatures().toString());

        // A minute after the download the area is asked again; the cache still comes first.
        passSeconds(31);
        service.fetchLocationMeasurementData("u1701");
        // 61 s after the download, the cached 21 is posted again and then the fresh 25, which
        // makes five events.
        until("the new weather arrives", () -> temperatures().size() == 5);
        assertEquals("[21, 17, 21, 21, 25]", temperatures().toString());
    }

    @Test
    public void weatherCodesColourTheAppByTheirGroup() {
        // Codes and expected palettes are paired by index, one code per group.
        int[] codes = {113, 116, 248, 176, 302, 227, 386, 200};
        ChangeColorEvent[] palettes = {EVENT_SUNNY, EVENT_CLOUDY, EVENT_FOGGY, EVENT_LIGHT_RAIN, EVENT_HEAVY_RAIN,
                EVENT_SNOW, EVENT_THUNDERSTORM_RAIN, EVENT_THUNDERSTORM};
        for (int i = 0; i < codes.length; i++) {
            // assertSame shows that the service hands out the shared event constants, not new
            // instances.
            assertSame("code " + codes[i], palettes[i], getColorEventForWeatherCode(codes[i]));
        }
        // Only unknown codes fall back to sunny.
        assertSame(EVENT_SUNNY, getColorEventForWeatherCode(999));
    }

    private List<Integer> temperatures() {
        List<Integer> result = new ArrayList<>();
        for (LocationMeasuredEvent event : events(LocationMeasuredEvent.class)) {
            result.add(event.getLocationMeasurements().getWeather().getTemperature());
        }
        return result;
    }
}
