// Stand-in for Google Play services (location): fused location updates, taken from the device's
// own android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Listens to the passive provider, which carries every fix that any provider (GPS, network, ...)
 * of the device makes, and hands each fix to the app's listener on the main looper. Every fix is
 * passed on: locations come only when the device (or a run, through Robolectric's
 * ShadowLocationManager.simulateLocation) produces one, so the request's intervals have nothing
 * to ration.
 */
public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        android.location.LocationManager locationManager = (android.location.LocationManager)
                client.getContext().getSystemService(Context.LOCATION_SERVICE);

        // A fix the device already has is handed over first, as a fused provider does.
        final Location lastKnown = locationManager.getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER);
        if (lastKnown != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(lastKnown);
                }
            });
        }

        locationManager.requestLocationUpdates(android.location.LocationManager.PASSIVE_PROVIDER, 0L, 0f,
                new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }
                }, Looper.getMainLooper());
    }
}
