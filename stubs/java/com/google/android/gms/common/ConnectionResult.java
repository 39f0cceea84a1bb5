// Stand-in for Google Play services (common): the status codes the app and GooglePlayServicesUtil use.
package com.google.android.gms.common;

/**
 * Outcome of checking for, or connecting to, the services host.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;

    private ConnectionResult() {
    }
}
