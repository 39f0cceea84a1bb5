// Stand-in for Google Play services (common): names a service a GoogleApiClient is built with.
package com.google.android.gms.common.api;

/**
 * Every service is served by the stand-in in this process, so an Api needs no set-up; it only
 * names the service in GoogleApiClient.Builder.addApi.
 */
public final class Api {
}
