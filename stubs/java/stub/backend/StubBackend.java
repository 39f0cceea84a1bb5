// Stand-in for the app's REST API and push server on this machine.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the REST API under /api/v2 and the push registry under /push on 127.0.0.1, from the
 * files in its data directory. The files are read at each request, so editing one changes what
 * the app sees next time it asks. A file in the subdirectory named after the locale query (e.g.
 * nl_NL/alerts.json) takes the place of the default one. "{base}" in the data becomes
 * http://host:port of the request, so photo URLs point at this server whatever its port.
 */
public class StubBackend {

    public static final int DEFAULT_PORT = 18080;

    private static final String API_PREFIX = "/api/v2";
    private static final String PUSH_PREFIX = "/push";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String JSON = "application/json; charset=UTF-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final File pushConfig;

    /**
     * The device_id of each POST devices/android, in order.
     */
    private final List<String> registeredDeviceIds = new CopyOnWriteArrayList<>();

    /**
     * The JSON body of each accepted push registration, in order.
     */
    private final List<JsonObject> pushRegistrations = new CopyOnWriteArrayList<>();

    private StubBackend(int port, File dataDir, File pushConfig) throws IOException {
        this.dataDir = dataDir;
        this.pushConfig = pushConfig;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API_PREFIX + "/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange, false);
            }
        });
        server.createContext(PUSH_PREFIX + "/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange, true);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Reads push-config.json from the app's assets, three levels above stubs/backend/data.
     */
    public static StubBackend start(int port, File dataDir) {
        return start(port, dataDir, new File(dataDir.getAbsoluteFile(), "../../../src/main/assets/push-config.json"));
    }

    /**
     * Starts serving at once. Port 0 takes any free port; getPort tells which.
     */
    public static StubBackend start(int port, File dataDir, File pushConfig) {
        try {
            return new StubBackend(port, dataDir, pushConfig);
        } catch (IOException e) {
            throw new IllegalStateException("The stub backend could not listen on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<String> getRegisteredDeviceIds() {
        return Collections.unmodifiableList(new ArrayList<>(registeredDeviceIds));
    }

    public List<JsonObject> getPushRegistrations() {
        return Collections.unmodifiableList(new ArrayList<>(pushRegistrations));
    }

    private void serve(HttpExchange exchange, boolean push) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring((push ? PUSH_PREFIX : API_PREFIX).length());
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();

            if (push) {
                if ("POST".equals(method) && path.equals("/rest/registry/device")) {
                    registerPushDevice(exchange);
                } else {
                    notFound(exchange);
                }
            } else if ("POST".equals(method) && path.equals("/devices/android")) {
                registerDevice(exchange);
            } else if ("GET".equals(method)) {
                get(exchange, path, query.get("locale"));
            } else {
                notFound(exchange);
            }
        } catch (Exception e) {
            // A data file that does not parse, for example. Fails silently when the answer had
            // already started.
            try {
                send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private void get(HttpExchange exchange, String path, String locale) throws IOException {
        List<String> parts = Arrays.asList(path.substring(1).split("/"));

        if (path.equals("/regions")) {
            sendFile(exchange, locale, "regions.json");
        } else if (path.equals("/landmarks")) {
            sendFile(exchange, locale, "landmarks.json");
        } else if (path.equals("/landmarks/status")) {
            sendFile(exchange, locale, "statuses.json");
        } else if (path.equals("/landmarks/last_changed")) {
            sendTimestamp(exchange, file(locale, "landmarks.json"));
        } else if (parts.size() == 3 && path.startsWith("/landmarks/status/") && parts.get(2).matches("\\d+")) {
            sendStatus(exchange, locale, Integer.parseInt(parts.get(2)));
        } else if (path.equals("/alerts")) {
            sendFile(exchange, locale, "alerts.json");
        } else if (path.equals("/pages/last_changed")) {
            sendTimestamp(exchange, new File(file(locale, "pages"), "manifest.json"));
        } else if (parts.size() == 3 && path.startsWith("/files/v2/") && parts.get(2).endsWith(".zip")) {
            String name = parts.get(2);
            sendPagesZip(exchange, name.substring(0, name.length() - ".zip".length()));
        } else if (parts.size() == 2 && path.startsWith("/weather/")) {
            sendWeather(exchange, locale, parts.get(1));
        } else if (parts.size() == 2 && path.startsWith("/photos/") && parts.get(1).matches("[\\w-]+\\.png")) {
            File photo = new File(dataDir, "photos/" + parts.get(1));
            if (photo.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(photo.toPath()));
            } else {
                notFound(exchange);
            }
        } else {
            notFound(exchange);
        }
    }

    /**
     * The file in the locale's subdirectory when there is one, else the default file. Only
     * locales like nl or nl_NL are looked up.
     */
    private File file(String locale, String relativePath) {
        if (locale != null && locale.matches("[A-Za-z]{2}(_[A-Za-z]{2})?")) {
            File localeFile = new File(dataDir, locale + "/" + relativePath);
            if (localeFile.exists()) {
                return localeFile;
            }
        }
        return new File(dataDir, relativePath);
    }

    private String readText(HttpExchange exchange, File file) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + getPort();
        }
        return new String(Files.readAllBytes(file.toPath()), UTF_8).replace("{base}", "http://" + host);
    }

    private JsonElement readJson(HttpExchange exchange, File file) throws IOException {
        return new JsonParser().parse(readText(exchange, file));
    }

    private void sendFile(HttpExchange exchange, String locale, String relativePath) throws IOException {
        File file = file(locale, relativePath);
        if (file.isFile()) {
            send(exchange, 200, JSON, readText(exchange, file).getBytes(UTF_8));
        } else {
            notFound(exchange);
        }
    }

    /**
     * Answers {"timestamp": ...} with the timestamp of the given data file.
     */
    private void sendTimestamp(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) {
            JsonObject result = new JsonObject();
            result.add("timestamp", readJson(exchange, file).getAsJsonObject().get("timestamp"));
            send(exchange, 200, JSON, result.toString().getBytes(UTF_8));
        } else {
            notFound(exchange);
        }
    }

    /**
     * A landmark without an entry in statuses.json gets {"id": id}, an open state that is not
     * known. An id that is no landmark gets 404.
     */
    private void sendStatus(HttpExchange exchange, String locale, int id) throws IOException {
        for (JsonElement status : readJson(exchange, file(locale, "statuses.json")).getAsJsonArray()) {
            if (status.getAsJsonObject().get("id").getAsInt() == id) {
                send(exchange, 200, JSON, status.toString().getBytes(UTF_8));
                return;
            }
        }

        JsonArray landmarks = readJson(exchange, file(locale, "landmarks.json")).getAsJsonObject().getAsJsonArray("landmarks");
        for (JsonElement landmark : landmarks) {
            if (landmark.getAsJsonObject().get("id").getAsInt() == id) {
                send(exchange, 200, JSON, ("{\"id\":" + id + "}").getBytes(UTF_8));
                return;
            }
        }
        notFound(exchange);
    }

    /**
     * The measurement of the longest area in weather.json whose geohash starts the one asked.
     */
    private void sendWeather(HttpExchange exchange, String locale, String geohash) throws IOException {
        String bestArea = null;
        JsonObject areas = readJson(exchange, file(locale, "weather.json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> area : areas.entrySet()) {
            if (geohash.startsWith(area.getKey()) && (bestArea == null || area.getKey().length() > bestArea.length())) {
                bestArea = area.getKey();
            }
        }

        if (bestArea != null) {
            send(exchange, 200, JSON, areas.get(bestArea).toString().getBytes(UTF_8));
        } else {
            notFound(exchange);
        }
    }

    /**
     * Zips the locale's pages directory, or the default one: manifest.json (PageWrapper format)
     * and the html files, all at the top of the zip as FileUtil.loadPagesFromManifest expects.
     * Without a manifest.json the zip holds only the html files.
     */
    private void sendPagesZip(HttpExchange exchange, String locale) throws IOException {
        File pagesDir = file(locale, "pages");
        File[] files = pagesDir.listFiles();
        if (files == null) {
            notFound(exchange);
            return;
        }
        Arrays.sort(files);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (File page : files) {
            if (page.isFile() && (page.getName().equals("manifest.json") || page.getName().endsWith(".html"))) {
                zip.putNextEntry(new ZipEntry(page.getName()));
                zip.write(readText(exchange, page).getBytes(UTF_8));
                zip.closeEntry();
            }
        }
        zip.close();
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    /**
     * Stores the device_id form field and answers {"ok": "true"}, or "false" without one.
     */
    private void registerDevice(HttpExchange exchange) throws IOException {
        String deviceId = parseForm(new String(readBody(exchange), UTF_8)).get("device_id");
        if (deviceId != null && !deviceId.isEmpty()) {
            registeredDeviceIds.add(deviceId);
        }

        JsonObject result = new JsonObject();
        result.addProperty("ok", String.valueOf(deviceId != null && !deviceId.isEmpty()));
        send(exchange, 200, JSON, result.toString().getBytes(UTF_8));
    }

    /**
     * Checks HTTP basic auth against the variant id and secret of push-config.json, then stores
     * the posted device and echoes it.
     */
    private void registerPushDevice(HttpExchange exchange) throws IOException {
        JsonObject android = new JsonParser().parse(new String(Files.readAllBytes(pushConfig.toPath()), UTF_8))
                .getAsJsonObject().getAsJsonObject("android");
        String credentials = android.get("variantID").getAsString() + ":" + android.get("variantSecret").getAsString();
        String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(UTF_8));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");

        if (authorization == null || !authorization.trim().replaceAll("\\s+", " ").equals(expected)) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"push\"");
            send(exchange, 401, JSON, "{}".getBytes(UTF_8));
            return;
        }

        JsonObject device = new JsonParser().parse(new String(readBody(exchange), UTF_8)).getAsJsonObject();
        pushRegistrations.add(device);
        send(exchange, 200, JSON, device.toString().getBytes(UTF_8));
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        return body.toByteArray();
    }

    /**
     * Parses name=value pairs joined by &, as in a query string or a url-encoded form.
     */
    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                result.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return result;
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, JSON, "{}".getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Arguments: [port (default 18080)] [data directory (default stubs/backend/data)]
     * [push-config.json (default the app's assets)]. Runs until the process is stopped.
     */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/backend/data");
        StubBackend backend = args.length > 2
                ? start(port, dataDir, new File(args[2]))
                : start(port, dataDir);
        System.out.println("Stub backend on http://127.0.0.1:" + backend.getPort() + API_PREFIX
                + " and http://127.0.0.1:" + backend.getPort() + PUSH_PREFIX + "/, data in " + dataDir.getAbsolutePath());
    }
}
