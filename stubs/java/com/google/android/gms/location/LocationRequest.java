// Stand-in for Google Play services (location): what an app asks of location updates.
package com.google.android.gms.location;

/**
 * The stand-in passes on every fix as the device makes it (see FusedLocationProviderApi), so
 * interval and priority neither throttle nor choose providers and are not kept.
 */
public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
