package nl.valsalin.strandapp.denhaag;

import android.content.Context;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the rule tests: records every event on the bus and offers waiting and time passing. */
public abstract class RuleTestCase extends AppTestCase {

    protected final List<Object> events = new CopyOnWriteArrayList<>();
    protected Context context;

    @Before
    public void recordEvents() {
        context = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    public void onEvent(Object event) {
        events.add(event);
    }

    protected <T> List<T> events(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object event : events) {
            if (type.isInstance(event)) {
                result.add(type.cast(event));
            }
        }
        return result;
    }

    protected <T> T last(Class<T> type) {
        List<T> all = events(type);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Lets the device settle until the condition holds, for at most 15 s. */
    protected void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting until " + what);
            }
            device.settle();
        }
    }

    /** Moves the device clock on; it drives the services' clocks in tests that instrument them. */
    protected void passSeconds(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static <T> T json(String json, Class<T> type) {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss Z").create().fromJson(json.replace('\'', '"'), type);
    }
}
