// Stand-in for Google Play services (location): what an app asks of location updates.
package com.google.android.gms.location;

/**
 * Kept with the request. The stand-in passes on every fix as the device makes it (see
 * FusedLocationProviderApi), so these do not throttle or choose providers.
 */
public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval;
    private long fastestInterval;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
