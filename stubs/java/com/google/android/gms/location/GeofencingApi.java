// Stand-in for Google Play services (location): geofencing worked from the device's own
// android.location.LocationManager; crossings are sent to the app's PendingIntent.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the added fences and listens to the passive provider, which carries every fix of the
 * device (in a run: each ShadowLocationManager.simulateLocation). On each fix it drops expired
 * fences, works out for every fence whether the device is inside (distance to the centre at most
 * the radius) and sends the fence's PendingIntent for each fence entered or left. A fence added
 * with INITIAL_TRIGGER_ENTER while the device's last known location is inside it fires ENTER
 * straight away.
 */
public final class GeofencingApi {

    /**
     * Fences live in this process, so a call has been carried out when it returns.
     */
    private static final Result DONE = new Result() {
    };

    /**
     * A fence as added, with the PendingIntent to send and whether the device is inside it
     * (null until a location is known).
     */
    private static final class Entry {
        final Geofence fence;
        final PendingIntent pendingIntent;
        final long expiresAt;
        final boolean enterOnFirstFix;
        Boolean inside;

        Entry(Geofence fence, PendingIntent pendingIntent, boolean enterOnFirstFix) {
            this.fence = fence;
            this.pendingIntent = pendingIntent;
            this.expiresAt = SystemClock.elapsedRealtime() + fence.expirationDuration;
            this.enterOnFirstFix = enterOnFirstFix;
        }
    }

    /**
     * A transition to send: the fences of one PendingIntent that were entered, or left.
     */
    private static final class Crossing {
        final PendingIntent pendingIntent;
        final int transition;
        final ArrayList<String> requestIds = new ArrayList<String>();

        Crossing(PendingIntent pendingIntent, int transition) {
            this.pendingIntent = pendingIntent;
            this.transition = transition;
        }
    }

    /**
     * The application the fences belong to; a new application (a new run) starts afresh.
     */
    private Context context;
    private final List<Entry> entries = new ArrayList<Entry>();

    GeofencingApi() {
    }

    public PendingResult<Result> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        checkConnected(client);
        Location lastKnown;
        List<Entry> added = new ArrayList<Entry>();
        synchronized (this) {
            lastKnown = watch(client).getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER);
            boolean enterOnFirstFix = (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0;
            for (Geofence fence : request.geofences) {
                // A fence with the request id of one already added replaces it.
                removeWhere(fence.requestId, null);
                Entry entry = new Entry(fence, pendingIntent, enterOnFirstFix);
                entries.add(entry);
                added.add(entry);
            }
        }
        if (lastKnown != null) {
            send(client.getContext(), evaluate(added, lastKnown));
        }
        return new PendingResult<Result>(DONE);
    }

    public PendingResult<Result> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        checkConnected(client);
        synchronized (this) {
            watch(client);
            removeWhere(null, pendingIntent);
        }
        return new PendingResult<Result>(DONE);
    }

    public PendingResult<Result> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        checkConnected(client);
        synchronized (this) {
            watch(client);
            for (String requestId : requestIds) {
                removeWhere(requestId, null);
            }
        }
        return new PendingResult<Result>(DONE);
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /**
     * Watches the device's fixes for the client's application and returns the device's location
     * manager. The first call for an application drops the fences of any earlier one.
     */
    private android.location.LocationManager watch(GoogleApiClient client) {
        android.location.LocationManager locationManager = (android.location.LocationManager)
                client.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (context != client.getContext()) {
            final Context appContext = client.getContext();
            context = appContext;
            entries.clear();
            locationManager.requestLocationUpdates(android.location.LocationManager.PASSIVE_PROVIDER, 0L, 0f,
                    new android.location.LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            onDeviceLocation(appContext, location);
                        }
                    }, Looper.getMainLooper());
        }
        return locationManager;
    }

    /**
     * Removes the entries with this request id, or with this PendingIntent.
     */
    private void removeWhere(String requestId, PendingIntent pendingIntent) {
        Iterator<Entry> it = entries.iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            if (entry.fence.requestId.equals(requestId) || entry.pendingIntent.equals(pendingIntent)) {
                it.remove();
            }
        }
    }

    private void onDeviceLocation(Context context, Location location) {
        List<Crossing> crossings;
        synchronized (this) {
            if (context != this.context) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                if (it.next().expiresAt <= now) {
                    it.remove();
                }
            }
            crossings = evaluate(entries, location);
        }
        send(context, crossings);
    }

    /**
     * Updates whether the device is inside each entry and collects the transitions the entries
     * asked for, grouped by PendingIntent and transition.
     */
    private synchronized List<Crossing> evaluate(List<Entry> toCheck, Location location) {
        List<Crossing> crossings = new ArrayList<Crossing>();
        float[] distance = new float[1];
        for (Entry entry : toCheck) {
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    entry.fence.latitude, entry.fence.longitude, distance);
            boolean inside = distance[0] <= entry.fence.radius;
            Boolean wasInside = entry.inside;
            entry.inside = inside;

            int transition;
            if (wasInside == null) {
                // The first known location only counts as entering for INITIAL_TRIGGER_ENTER.
                transition = (inside && entry.enterOnFirstFix) ? Geofence.GEOFENCE_TRANSITION_ENTER : 0;
            } else if (inside != wasInside) {
                transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            } else {
                transition = 0;
            }

            if ((entry.fence.transitionTypes & transition) != 0) {
                Crossing crossing = null;
                for (Crossing c : crossings) {
                    if (c.transition == transition && c.pendingIntent.equals(entry.pendingIntent)) {
                        crossing = c;
                    }
                }
                if (crossing == null) {
                    crossing = new Crossing(entry.pendingIntent, transition);
                    crossings.add(crossing);
                }
                crossing.requestIds.add(entry.fence.requestId);
            }
        }
        return crossings;
    }

    /**
     * Sends each crossing with the extras GeofencingEvent.fromIntent reads. A cancelled
     * PendingIntent loses its fences.
     */
    private void send(Context context, List<Crossing> crossings) {
        for (Crossing crossing : crossings) {
            Intent fillIn = new Intent();
            fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, crossing.transition);
            fillIn.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, crossing.requestIds);
            try {
                crossing.pendingIntent.send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                synchronized (this) {
                    removeWhere(null, crossing.pendingIntent);
                }
            }
        }
    }
}
