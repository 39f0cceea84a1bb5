// Stand-in for Google Play services (location): receives the device locations that
// FusedLocationProviderApi passes on.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
