/*
 * Declares the Retrofit call that fetches weather measurements for a location, delivered
 * asynchronously as LocationMeasurementData.
 */
package nl.valsalin.strandapp.denhaag.service;

import nl.valsalin.strandapp.denhaag.model.LocationMeasurementData;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

// LOCATION BOUND API CALLS ============================================================

interface ILocationMeasurementApiService {

    /**
     * The geohash string becomes part of the URL path, while the locale stays in the query string.
     */
    @GET("/weather/{geohash}")
    void measureForLocation(@Path("geohash") String geohash, @Query("locale") String locale, Callback<LocationMeasurementData> callback);
}
