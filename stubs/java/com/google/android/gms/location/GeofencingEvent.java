// Stand-in for Google Play services (location): reads back what GeofencingApi put into the
// intent it sends when the device crosses a fence.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.GEOFENCE_ERROR_CODE";
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.GEOFENCE_TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.GEOFENCE_REQUEST_IDS";

    private static final int NO_ERROR = -1;

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
    }

    /**
     * A null intent throws NullPointerException in this stub, unlike Play services, whose
     * fromIntent returns null for it.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        List<Geofence> geofences = new ArrayList<Geofence>();
        ArrayList<String> requestIds = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (requestIds != null) {
            for (String requestId : requestIds) {
                geofences.add(new Geofence.Builder().setRequestId(requestId).build());
            }
        }
        return new GeofencingEvent(
                intent.getIntExtra(EXTRA_ERROR_CODE, NO_ERROR),
                intent.getIntExtra(EXTRA_TRANSITION, -1),
                geofences
        );
    }

    public boolean hasError() {
        return errorCode != NO_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    /**
     * The fences crossed, each carrying its request id.
     */
    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
