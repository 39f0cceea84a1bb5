/*
 * Base class for app tests. Once per class, it starts a stub backend and sets strandapp.api.url to
 * point at it. Before each test, it wipes the shared data directory, copies the stub data back in
 * and creates a new Device. After each test, it drops the app's singletons, the default EventBus
 * and the foreground flag. This way no state carries over from one test to the next.
 */
package nl.valsalin.strandapp.denhaag;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import de.greenrobot.event.EventBus;
import nl.valsalin.strandapp.denhaag.controller.LocationManager;
import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;
import nl.valsalin.strandapp.denhaag.service.AlertService;
import nl.valsalin.strandapp.denhaag.service.DatabaseService;
import nl.valsalin.strandapp.denhaag.service.LandmarkService;
import nl.valsalin.strandapp.denhaag.service.LocationMeasurementService;
import nl.valsalin.strandapp.denhaag.service.NotificationService;
import nl.valsalin.strandapp.denhaag.service.PageService;
import nl.valsalin.strandapp.denhaag.service.RegionService;
import stub.backend.StubBackend;
import stub.device.Device;

/**
 * Runs the app on the Robolectric host against the stub backend, which is up before the
 * application starts and serves a fresh copy of its data that a test may change. The app's
 * singletons and the EventBus start anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubBackend backend;
    protected File data;
    protected Device device;

    private static StubBackend sharedBackend;
    private static File sharedData;

    /** Up before Robolectric creates StrandappApplication, whose push registrar posts at once. */
    @BeforeClass
    public static void startSharedBackend() throws Exception {
        sharedData = Files.createTempDirectory("backend").toFile();
        // The port comes from the stub.backend.port system property, or 18080 when that is not
        // set.
        sharedBackend = StubBackend.start(Integer.getInteger("stub.backend.port", 18080), sharedData, new File("src/main/assets/push-config.json"));
        // Set here, before any test creates the app, so the app's API calls reach this backend.
        System.setProperty("strandapp.api.url", "http://127.0.0.1:" + sharedBackend.getPort() + "/api/v2");
    }

    @AfterClass
    public static void stopSharedBackend() {
        sharedBackend.stop();
    }

    @Before
    public void freshData() throws Exception {
        // The directory itself is kept, because the backend was started on it and still serves
        // from it.
        data = sharedData;
        try (Stream<Path> old = Files.walk(data.toPath())) {
            // Files.walk lists a directory before its contents. Reverse order puts each child
            // before its parent, so every directory is already empty when it is deleted.
            old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(data.toPath())).forEach(p -> p.toFile().delete());
        }
        copy(new File("stubs/backend/data").toPath(), data.toPath());
        backend = sharedBackend;
        device = new Device();
    }

    @After
    public void resetApp() throws Exception {
        // Each class here keeps its instance in a static field of its own type, which forget finds
        // and clears.
        forget(SharedPreferencesManager.class, LocationManager.class, AlertService.class, LandmarkService.class,
                PageService.class, RegionService.class, LocationMeasurementService.class, NotificationService.class,
                DatabaseService.class);
        // Clearing the static default instance makes the next EventBus.getDefault() build a new
        // bus. Handlers and sticky events from this test are then gone.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // A static flag, so without this reset a foreground state would carry over into the next
        // test.
        MainActivity.isInForeground = false;
    }

    /** Drops the singletons of the given classes, closing what they hold, as a restart of the app's process does. */
    protected static void forget(Class<?>... singletons) throws Exception {
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields whose type is the class itself count as the singleton. Other
                // static fields are left alone.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    // An instance that is AutoCloseable is closed before its field is cleared.
                    if (field.get(null) instanceof AutoCloseable) {
                        ((AutoCloseable) field.get(null)).close();
                    }
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Paths are relative to the served data directory, so a test can change what the backend
     * returns.
     */
    protected void write(String file, String content) throws IOException {
        Files.write(new File(data, file).toPath(), content.getBytes("UTF-8"));
    }

    protected String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(data, file).toPath()), "UTF-8");
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            // The walk gives a directory before its contents, so each target directory exists
            // before files are copied into it.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
