package nl.valsalin.strandapp.denhaag;

import android.location.Location;

import nl.valsalin.strandapp.denhaag.controller.LocationManager;

public class Constant {

    public static final String USE_SCROLLVIEW = "USE_SCROLLVIEW";

    public static final String LANDMARK_NAME = "LANDMARK_NAME";

    public static final String LANDMARK_ID = "LANDMARK_ID";

    public static final String CATEGORIES_COMBINED = "CATEGORIES_COMBINED";

    public static final String DATABASE_FILE_NAME = "strand.sqlite";

    public static final String API_URL_PREFIX = "/v2";


    public static long SEED_DATABASE_UNIX_TIMESTAMP = 0;

    /**
     * 60 * 1000 = 60000 ms, one minute. The slow interval below is 2 * 60 * 1000 = 120000 ms.
     */
    public static final int LOCATION_REFRESH_DURATION_FASTEST_MS = 60 * 1000;

    public static final int LOCATION_REFRESH_DURATION_SLOW_MS = 2 * 60 * 1000;

    /**
     * 60000 ms, one minute.
     */
    public static final long SERVICE_MINIMAL_REFRESH_TIME_MS = 60 * 1000;

    public static final int NOTIFICATION_BAR_NOTIFICATION_ID = 666;

    public static final String ALERT_ID = "ALERT_ID";

    public static final String MANIFEST_FILENAME = "manifest.json";

    public static final String SHARED_PREFERENCES_ID = "nl.valsalin.strandapp.denhaag";

    /**
     * Resolves to "nl.valsalin.strandapp.denhaag.alerts.seen". Values stored under this key are
     * split and joined with the separator below.
     */
    public static final String SHARED_PREFERENCES_ALERTS_SEEN_ID = SHARED_PREFERENCES_ID + ".alerts.seen";

    public static final String SHARED_PREFERENCES_ALERTS_SEEN_SEPARATOR = "_";

    /**
     * Resolves to "nl.valsalin.strandapp.denhaag.firstuse.seen".
     */
    public static final String SHARED_PREFERENCES_FIRST_USE_ID = SHARED_PREFERENCES_ID + ".firstuse.seen";

    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String GCM_DEVICE_TOKEN_SENT = "nl.valsalin.strandapp.denhaag.gcm.device.token.sent";

    private static final String PACKAGE_NAME = "nl.valsalin.strandapp.denhaag";

    /**
     * Contains the coordinates that define the bottom left corner for the map.
     */
    public static final Location MAP_BOTTOM_LEFT_COORDINATE = LocationManager.createLocation(52.008767, 4.135323);

    /**
     * Contains the coordinates that define the top right corner for the map.
     */
    public static final Location MAP_TOP_RIGHT_COORDINATE = LocationManager.createLocation(52.179827, 4.459419);

    public static final float MAP_ZOOM_LEVEL = 14.5f;

    /**
     * The system property strandapp.api.url points the app at another server.
     */
    public static final String API_URL = System.getProperty("strandapp.api.url", "http://api.example/api/v2");
}
