package nl.valsalin.strandapp.denhaag.controller;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.event.AllAlertsEvent;
import nl.valsalin.strandapp.denhaag.event.FirstLocationDetectedEvent;
import nl.valsalin.strandapp.denhaag.event.LocationChangedEvent;
import nl.valsalin.strandapp.denhaag.model.Alert;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.model.Region;
import nl.valsalin.strandapp.denhaag.service.RegionService;

/**
 * Service manager to register for location updates aids in the management of location updates.
 */
public class LocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, ResultCallback {

    /**
     * Set once by initialize(); getInstance() throws until then.
     */
    private static LocationManager instance;

    /**
     * Fallback used when there is no user location or no nearest region.
     */
    public static final Location DEFAULT_USER_LOCATION = createLocation(52.111038, 4.276641);

    /**
     * Context of the application or Activity.
     */
    private Context context;

    /**
     * The location of the user, which is currently obtained using GPS, WiFi and the mobile network.
     */
    private Location lastKnownUserLocation;

    /**
     * Location of a landmark we set ourselves (performed by touch interaction with the map).
     */
    private Landmark selectedLandmark;

    /**
     * Prevents requesting location updates twice. Nothing here resets it.
     */
    private boolean startedLocationUpdates;

    /**
     * Whether the alerts have been downloaded and registered with the location API.
     */
    private boolean alertsUpdated;

    /**
     * Connection to Google to have location updates pushed to us.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Pending intent for geofence changes event.
     */
    private PendingIntent geofencePendingIntent;

    /**
     * Create a new LocationManager. Called when we need one.
     *
     * @param context Context used for the Google API client and the geofence intent.
     */
    private LocationManager(Context context) {
        // Registers on the EventBus before connecting, so onEvent(AllAlertsEvent) is in place by
        // the time onConnected asks for the alerts.
        this.context = context;
        startedLocationUpdates = false;
        alertsUpdated = false;

        // Register for alert updates on the EventBus.
        EventBus.getDefault().register(this);

        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every use.
        // unregisterAlerts() relies on this to remove every fence added with it.
        Intent intent = new Intent(context, GeofenceReceiver.class);
        geofencePendingIntent = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
        );

        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * Initialize the LocationManager.
     */
    public static void initialize(Context context) {
        // Two racing callers can both pass this check. The one that loses the lock then returns
        // without creating a second instance and without throwing.
        if (instance != null) {
            Log.e(LocationManager.class.getName(), "The LocationManager was already initialized.");
            throw new IllegalStateException("The LocationManager was already initialized.");
        }
        synchronized (LocationManager.class) {
            if (instance == null) {
                if (context == null) {
                    Log.e(
                            LocationManager.class.getName(), "The context provided to the LocationManager may never " +
                            "be null when it is being initialized."
                    );
                    throw new IllegalArgumentException(
                            "The context provided to the LocationManager may never " +
                            "be null when it is being initialized."
                    );
                }
                instance = new LocationManager(context);
            }
        }
    }

    public static boolean isInitialized() {
        return (instance != null);
    }

    /**
     * Fails instead of creating an instance lazily, because a Context is needed to build one.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            Log.e(
                    LocationManager.class.getName(), "LocationManager.initialize(Context) must be called before it is" +
                    " used."
            );
            throw new IllegalStateException(
                    "LocationManager.initialize(Context) must be called before it is used."
            );
        }
        return instance;
    }

    /**
     * Starts location updates, but only if it was not already started.
     *
     * @return True if it was started, false it was not started; which might mean it was already started.
     */
    public synchronized boolean startLocationUpdates() {
        boolean result;

        if (!startedLocationUpdates && googleApiClient.isConnected()) {
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(Constant.LOCATION_REFRESH_DURATION_SLOW_MS);
            locationRequest.setFastestInterval(Constant.LOCATION_REFRESH_DURATION_FASTEST_MS);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            startedLocationUpdates = true;
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(getClass().getName(), "LocationManager.googleApiClient:onConnected");
        // Also runs after the reconnect started by updateAlerts(). alertsUpdated is then false, so
        // the alerts are loaded again.
        if (!startedLocationUpdates) {
            startLocationUpdates();
        }

        if (!alertsUpdated) {
            Alert.all();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(getClass().getName(), "LocationManager.googleApiClient:onConnectionSuspended: " + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(getClass().getName(), "LocationManager.googleApiClient:onConnectionFailed: " + connectionResult);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(getClass().getName(), "LocationManager.googleApiClient:onLocationChanged " + location.toString());

        // A fix with the same latitude and longitude is ignored entirely; accuracy and time are
        // not compared. The first-location event is posted once, after the location-changed event.
        if (!locationLatLongEquals(lastKnownUserLocation, location)) {
            boolean firstLocationFound = false;
            if (lastKnownUserLocation == null) {
                firstLocationFound = true;
            }

            lastKnownUserLocation = location;
            postLocationChangedEvent();

            if (firstLocationFound) {
                postFirstLocationDetectedEvent();
            }
        }
    }

    /**
     * Called when the alerts have been loaded.
     *
     * @param event EventBus event containing all list of alerts.
     */
    public void onEvent(AllAlertsEvent event) {
        // Only the first AllAlertsEvent after alertsUpdated is reset is used. If the client is not
        // connected, the event is dropped and alertsUpdated stays false, so onConnected loads the
        // alerts again.
        if (!alertsUpdated) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                // Mark these alerts as up to date, so we don't do it twice.
                alertsUpdated = true;

                // All existing fences are removed before the current set is added, so deleted
                // alerts or changed expirations are not kept.
                unregisterAlerts();
                registerAlerts(event.getAlerts());
            }
        }
    }

    /**
     * Results of adding and removing geofences are not inspected.
     */
    @Override
    public void onResult(Result result) {
    }

    /**
     * Post a {@link LocationChangedEvent} on the EventBus, to notify the Map section of the user location.
     */
    private synchronized void postLocationChangedEvent() {
        // If we have set a landmark ourselves, this has priority for setting the map focus
        // over detected user location.
        synchronized (LocationManager.class) {
            EventBus.getDefault().post(
                    new LocationChangedEvent(
                            getRelevantLocation(),
                            lastKnownUserLocation,
                            getSelectedLocation()
                    )
            );
        }
    }

    /**
     * Post a {@link FirstLocationDetectedEvent} on the EventBus, when the first user location has been detected.
     */
    private synchronized void postFirstLocationDetectedEvent() {
        synchronized (LocationManager.class) {
            EventBus.getDefault().post(new FirstLocationDetectedEvent());
        }
    }

    /**
     * If the user clicks a landmark, we override the LocationManager's selected location with the POI location. This
     * means we can still use user location like with the beaches, but also have a selected location for those POIs,
     * whilst the user location and user selected location are both therefore available to the map region precision
     * resolving mechanism.
     *
     * @param landmark New selected Landmark.
     */
    public void setSelectedLandmark(Landmark landmark) {
        // Only positions are compared. Selecting another landmark at the same coordinates leaves
        // selectedLandmark unchanged and posts nothing. Passing null clears the selection and
        // posts only if a landmark was set.
        Location newLandmarkLocation = (landmark != null) ? createLocation(landmark.getLatitude(), landmark.getLongitude()) : null;
        if (!locationLatLongEquals(getSelectedLocation(), newLandmarkLocation)) {
            this.selectedLandmark = landmark;
            postLocationChangedEvent();
        }
    }

    /**
     * Indicates whether Location Updates were already started.
     *
     * @return True if location updates were started, false if they were not.
     */
    public boolean hasStartedLocationUpdates() {
        return startedLocationUpdates;
    }

    /**
     * A relevant region is a region that is relevant to the user location or selected landmark, but which is NOT the
     * current precision of the resolved map region. This may return NULL when no new region seems relevant.
     *
     * @return A most likely candidate of the relevant region, which is near either one of the locations we know. Or
     * null if no region is a likely candidate.
     */
    public Region getRelevantRegion() {
        // Null when a landmark is selected, when there is no user location, when no region is
        // nearest, or when the user is inside the nearest region. Otherwise it is the nearest
        // region the user is outside of.
        Region relevantRegion = null;
        if (selectedLandmark != null) {
            relevantRegion = null;

        } else if (lastKnownUserLocation != null) {
            relevantRegion = RegionService.getInstance(context).getNearestRegion(lastKnownUserLocation);

            // Only if we have found a nearest region does it matter whether it is the same as the currently set region.
            if (relevantRegion == null) {
                relevantRegion = null;
            } else {
                if (relevantRegion.isLocationInBounds(lastKnownUserLocation.getLatitude(), lastKnownUserLocation.getLongitude())) {
                    relevantRegion = null;
                }
            }
        }

        return relevantRegion;
    }

    /**
     * Determine which location is currently relevant. A selected landmark has priority over user location.
     *
     * @return A location object of the landmark when it is set, the user location when it is set, or the greater
     * Scheveningen region location by default.
     */
    public Location getRelevantLocation() {
        // Order of precedence: the selected landmark; then the user location if it lies inside the
        // nearest region; then that region's POI point; otherwise DEFAULT_USER_LOCATION.
        Location relevantLocation;
        if (selectedLandmark != null) {
            relevantLocation = getSelectedLocation();

        } else if (lastKnownUserLocation != null) {
            Region nearestRegion = RegionService.getInstance(context).getNearestRegion(lastKnownUserLocation);
            if (nearestRegion == null) {
                // No region is nearest to the user.
                relevantLocation = DEFAULT_USER_LOCATION;

            } else {
                if (nearestRegion.isLocationInBounds(lastKnownUserLocation.getLatitude(), lastKnownUserLocation
                        .getLongitude())) {
                    // The user location is the most relevant.
                    relevantLocation = lastKnownUserLocation;

                } else {
                    // The region is the most relevant.
                    relevantLocation = nearestRegion.getPoiPoint();
                }
            }

        } else {
            // The user did not allow location detection, automatically use the greater
            // Scheveningen area as fall-back location.
            relevantLocation = DEFAULT_USER_LOCATION;
        }

        return relevantLocation;
    }

    public Location getLastKnownUserLocation() {
        return lastKnownUserLocation;
    }

    public Landmark getSelectedLandmark() {
        return selectedLandmark;
    }

    public Location getSelectedLocation() {
        // A new Location is built on every call, so callers may change it.
        return (selectedLandmark != null) ?
                createLocation(selectedLandmark.getLatitude(), selectedLandmark.getLongitude()) :
                null;
    }

    /**
     * Forces an update of the alerts. Called when the GCM Service receives a message to indicate the local Alerts
     * have changed.
     */
    public void updateAlerts() {
        // Reset first so the next AllAlertsEvent is used, whether it is requested by onConnected
        // after connect() or directly below.
        alertsUpdated = false;

        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else if (googleApiClient != null) {
            // Google API Client was still connected, force alerts to be updated.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            Alert.all();
        }
    }

    /**
     * Remove all  Geofences that we have previously registered. Geofences may be regenerated when Alerts
     * change. Some geofences may have been removed and other geofences may have changed the expiration date.
     */
    private void unregisterAlerts() {
        // Removes every fence registered through geofencePendingIntent, not only those of current
        // alerts.
        if (googleApiClient != null) {
            LocationServices.GeofencingApi
                    .removeGeofences(googleApiClient, geofencePendingIntent)
                    .setResultCallback(this);
        }
    }

    /**
     * Unregisters the these Alerts from the Google geofencing service.
     *
     * @param alerts Alerts to be removed from the list of Geofences.
     */
    public void unregisterAlerts(List<Alert> alerts) {
        // A null or empty list does nothing. IDs are built as decimal strings, the same form as
        // the request IDs in createGeofenceFromAlert.
        if (googleApiClient != null && alerts != null && alerts.size() > 0) {
            List<String> alertIds = new ArrayList<>(alerts.size());
            for (Alert a : alerts) {
                alertIds.add(a.getId() + "");
            }
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, alertIds);
        }
    }

    /**
     * Add the provided alerts to the Google geofencing service.
     *
     * @param alerts Alerts to be added to the list of Geofences that are monitored for triggers.
     */
    private void registerAlerts(List<Alert> alerts) {
        List<Geofence> geofences = new ArrayList<>(alerts.size());
        for (Alert a : alerts) {
            // Alerts expiring in under 100 ms, including already expired ones, get no geofence.
            if (a.determineExpirationDurationMS() >= 100) { // 0.1 second minimum seems good.
                Geofence geofence = createGeofenceFromAlert(a);
                geofences.add(geofence);
            }
        }

        if (geofences.size() > 0) {
            GeofencingRequest.Builder geofencingRequestBuilder = new GeofencingRequest.Builder();
            // With INITIAL_TRIGGER_ENTER, a device already inside a fence when it is added gets an
            // enter transition right away.
            geofencingRequestBuilder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
            geofencingRequestBuilder.addGeofences(geofences);

            GeofencingRequest request = geofencingRequestBuilder.build();
            if (googleApiClient != null) {
                LocationServices.GeofencingApi
                        .addGeofences(googleApiClient, request, geofencePendingIntent)
                        .setResultCallback(this);
            }
        }
    }

    /**
     * Create a Geofence from the Alert. Geofences will trigger notifications in the event of a location update.
     *
     * @param alert Alert to create the Geofence for.
     * @return A Geofence which represents the alert.
     */
    private Geofence createGeofenceFromAlert(Alert alert) {
        // The radius is rounded to whole metres, e.g. 12.5 becomes 13.
        return new Geofence.Builder()
                .setRequestId("" + alert.getId())
                .setCircularRegion(alert.getLatitude(), alert.getLongitude(), (int) Math.round(alert.getRadius()))
                .setExpirationDuration(alert.determineExpirationDurationMS())
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    /**
     * Returns the distance between two locations in meters.
     *
     * @param latL1  Latitude of the first location.
     * @param longL1 Longitude of the first location.
     * @param latL2  Latitude of the second location.
     * @param longL2 Longitude of the second location.
     * @return The distance in meters.
     */
    public static double distanceTo(double latL1, double longL1, double latL2, double longL2) {
        return distanceTo(
                createLocation(latL1, longL1),
                createLocation(latL2, longL2)
        );
    }

    /**
     * Returns the distance between two locations in meters.
     *
     * @param l1 First location object.
     * @param l2 Second location object.
     * @return The distance in meters.
     */
    public static double distanceTo(Location l1, Location l2) {
        // Throws for null instead of returning a default distance.
        if (l1 == null || l2 == null) {
            throw new IllegalArgumentException(
                    "Can not determine the distance between two locations where at least one of them is null. " +
                            "l1=" + l1 + ", l2=" + l2
            );
        }
        return l1.distanceTo(l2);
    }

    /**
     * Create a human readable formatted string of the distance.
     *
     * @param distanceInM Distance in meters.
     * @return String in format "{meters} m" or "{kilometers}.{decimals} km", with at most three digits in total
     * when kilometres are shown.
     */
    public static String distanceToString(double distanceInM) {
        // Examples: 999 -> "999 m", 999.6 rounds to 1000 -> "1 km", 6342 -> "6.34 km", 6349 ->
        // "6.34 km" (decimals are cut, not rounded), 12000 -> "12 km", 123456 -> "123 km".
        // Negative input uses its absolute value.
        int distance;
        // Values beyond Integer.MAX_VALUE are clamped. NaN fails this test, and Math.round(NaN) is
        // 0, so it gives "0 m".
        if (Math.abs(distanceInM) > Integer.MAX_VALUE) {
            Log.d(
                    LocationManager.class.getName(), "The provided distance is larger than MAX_INT, which is the " +
                    "highest value this method supports. Limiting the value to MAX_INT."
            );
            distance = Integer.MAX_VALUE;
        } else {
            distance = (int) Math.abs(Math.round(Math.abs(distanceInM)));
        }

        String distanceString;
        if (distance >= 1000) {
            // Kilometres and meters remainder. Example:
            //   6342m = 6.342km
            // Round down to 6 kilometres (342 metres remaining)
            int km = (int) Math.floor(distance * 0.001);
            int metersToKmDecimals = (int) Math.round(distance % 1000d);

            // Only as many decimals are kept as fit in three digits together with the kilometres.
            int max = 3 - ("" + km).length();
            max = Math.max(0, max);
            // Padded to three digits, so 1050 m gives "050" and then "1.05 km".
            String meters = String.format(Locale.ENGLISH, "%03d", metersToKmDecimals);

            // Make sure the decimals are cut off.
            // Either because the string is too long,
            // or if there is a decimal zero on the end.
            while (meters.length() > max || meters.endsWith("0")) {
                meters = meters.substring(0, meters.length() - 1);
            }

            // If there are no remaining decimals do not display the dot.
            if (meters.length() > 0) {
                distanceString = "" + km + "." + meters + " km";
            } else {
                distanceString = "" + km + " km";
            }

        } else {
            // Just display metres.
            distanceString = "" + distance + " m";
        }

        return distanceString;
    }

    /**
     * Compares two locations by their latitude and longitude only.
     *
     * @param l1 First location to be compared.
     * @param l2 Second location to be compared.
     * @return True if the are both equal, otherwise False.
     */
    public static boolean locationLatLongEquals(Location l1, Location l2) {
        // Two nulls count as equal, and one null as unequal. Coordinates are compared exactly as
        // doubles.
        boolean equal = true;
        if (l1 != null && l2 != null) {
            equal = (l1.getLatitude() == l2.getLatitude() && l1.getLongitude() == l2.getLongitude());

        } else if (l1 != null || l2 != null) {
            equal = false;
        }
        return equal;
    }

    public static Location createLocation(double latitude, double longitude) {
        // The provider name is only a label; only latitude and longitude are set.
        Location location = new Location("MANUAL");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public static boolean isWithinApplicationBounds(CameraPosition cameraPosition) {
        return isWithinApplicationBounds(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    public static boolean isWithinApplicationBounds(Location location) {
        return isWithinApplicationBounds(location.getLatitude(), location.getLongitude());
    }

    /**
     * Inclusive on all four edges.
     */
    public static boolean isWithinApplicationBounds(double latitude, double longitude) {
        return (
                latitude >= Constant.MAP_BOTTOM_LEFT_COORDINATE.getLatitude() &&
                latitude <= Constant.MAP_TOP_RIGHT_COORDINATE.getLatitude() &&
                longitude >= Constant.MAP_BOTTOM_LEFT_COORDINATE.getLongitude() &&
                longitude <= Constant.MAP_TOP_RIGHT_COORDINATE.getLongitude()
        );
    }
}
