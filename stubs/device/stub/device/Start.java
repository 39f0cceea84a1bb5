// Device stand-in: the start of the app on the Robolectric host, with the stub backend on this machine.
package stub.device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import stub.backend.StubBackend;

/**
 * Starts the stub backend, points the app at it, launches the app and prints its screen, then
 * runs the given commands, printing the screen after each:
 * tap TEXT, back, wait SECONDS, at LATITUDE,LONGITUDE, push MESSAGE, boot.
 */
public class Start {

    private static final String COMMANDS = "stub.device.commands";

    public static void main(String[] args) {
        int port = Integer.parseInt(System.getProperty("stub.backend.port", "18080"));
        StubBackend backend = StubBackend.start(port, new File(System.getProperty("stub.backend.data", "stubs/backend/data")));
        System.setProperty("strandapp.api.url", "http://127.0.0.1:" + backend.getPort() + "/api/v2");
        System.setProperty(COMMANDS, String.join("\u0000", args));
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        @Test
        public void run() throws Exception {
            Device device = new Device().launch();
            print("start", device);
            String joined = System.getProperty(COMMANDS, "");
            List<String> args = joined.isEmpty() ? Arrays.<String>asList() : Arrays.asList(joined.split("\u0000"));
            for (int i = 0; i < args.size(); i++) {
                String command = args.get(i);
                switch (command) {
                    case "tap":
                        command += " " + args.get(++i);
                        device.tap(args.get(i));
                        break;
                    case "back":
                        device.back();
                        break;
                    case "wait":
                        command += " " + args.get(++i);
                        device.waitSeconds(Double.parseDouble(args.get(i)));
                        break;
                    case "at":
                        command += " " + args.get(++i);
                        String[] place = args.get(i).split(",");
                        device.moveTo(Double.parseDouble(place[0]), Double.parseDouble(place[1]));
                        break;
                    case "push":
                        command += " " + args.get(++i);
                        device.push(args.get(i));
                        break;
                    case "boot":
                        device.boot();
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown command '" + command + "'");
                }
                print(command, device);
            }
        }

        private static void print(String step, Device device) {
            System.out.println("==== " + step + " ====");
            System.out.print(device.screen());
        }
    }
}
