package nl.valsalin.strandapp.denhaag;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import de.greenrobot.event.EventBus;
import stub.backend.StubBackend;
import stub.device.Device;

/**
 * Runs the app on the Robolectric host against the stub backend, on a copy of its data that a
 * test may change. The app's singletons and the EventBus start anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StubBackend backend;
    protected File data;
    protected Device device;

    @Before
    public void startBackend() throws Exception {
        data = folder.newFolder("data");
        copy(new File("stubs/backend/data").toPath(), data.toPath());
        backend = StubBackend.start(Integer.getInteger("stub.backend.port", 18080), data, new File("src/main/assets/push-config.json"));
        System.setProperty("strandapp.api.url", "http://127.0.0.1:" + backend.getPort() + "/api/v2");
        device = new Device();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        for (String singleton : new String[]{"controller.SharedPreferencesManager", "controller.LocationManager",
                "service.AlertService", "service.LandmarkService", "service.PageService", "service.RegionService",
                "service.LocationMeasurementService", "service.NotificationService", "service.DatabaseService"}) {
            Class<?> type = Class.forName("nl.valsalin.strandapp.denhaag." + singleton);
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    if (field.get(null) instanceof AutoCloseable) {
                        ((AutoCloseable) field.get(null)).close();
                    }
                    field.set(null, null);
                }
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MainActivity.isInForeground = false;
    }

    protected void write(String file, String content) throws IOException {
        Files.write(new File(data, file).toPath(), content.getBytes("UTF-8"));
    }

    protected String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(data, file).toPath()), "UTF-8");
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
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
