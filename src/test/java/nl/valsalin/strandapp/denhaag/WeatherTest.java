/*
 * Reads the weather widget at launch and checks that the root background uses the sunny colour. It
 * expands and collapses the details, judged by their height. After opening Kijkduin's lifeguard
 * details it expects the light-rain colour. A second test feeds "{}" and expects placeholder
 * values and no expansion.
 */
package nl.valsalin.strandapp.denhaag;

import android.graphics.drawable.ColorDrawable;

import org.junit.Test;

import nl.valsalin.strandapp.denhaag.event.ChangeColorEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WeatherTest extends AppTestCase {

    @Test
    public void theWidgetShowsItsAreasWeatherExpandsAndSetsTheColours() throws Exception {
        device.launch();
        String screen = device.screen();
        assertTrue(screen, screen.contains("21°\nWater\n18°\nFeels like 20°\n"));
        assertTrue(screen, screen.contains("Wind direction\nWest\nWind force\n3 Bft\nWave height\n0.6\nUV index\nUV 6\nHumidity\n60\nSwell\n0.4\n"));
        assertEquals(ChangeColorEvent.EVENT_SUNNY.getBackgroundColor(), background());

        device.tap("More weather");
        // Expanded, the details view has a positive height and the toggle reads "Less"; collapsed,
        // its height is back to 0.
        assertTrue(device.find("Less") != null && device.activity().findViewById(R.id.details).getHeight() > 0);
        device.tap("Less");
        assertTrue(device.find("More weather") != null && device.activity().findViewById(R.id.details).getHeight() == 0);

        device.tap("Lifeguard post Kijkduin");
        device.tap("Details");
        assertTrue(device.screen(), device.screen().contains("Lifeguard post Kijkduin\nClose\n"));
        assertEquals(ChangeColorEvent.EVENT_LIGHT_RAIN.getBackgroundColor(), background());
    }

    @Test
    public void anUnknownAreaLeavesTheWidgetEmpty() throws Exception {
        write("weather.json", "{}");
        device.launch();
        assertTrue(device.screen(), device.screen().contains("Feels like --°\n"));
        device.tap("More weather");
        // With no weather data the toggle never turns into "Less", so find returns null.
        assertNull(device.find("Less"));
    }

    private int background() {
        // The root background is cast to ColorDrawable, so its colour can be compared with the
        // colour the event defines.
        return ((ColorDrawable) device.activity().findViewById(R.id.root_container).getBackground()).getColor();
    }
}
