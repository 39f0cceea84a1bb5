/*
 * Declares the Retrofit call for alerts, which AlertService creates from the shared RestAdapter.
 * The AlertWrapper is delivered asynchronously to the callback.
 */
package nl.valsalin.strandapp.denhaag.service;

import nl.valsalin.strandapp.denhaag.model.wrapper.AlertWrapper;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

// LOCATION FREE API CALLS ============================================================

interface IAlertApiService {

    @GET("/alerts")
    void listAlerts(@Query("locale") String locale, Callback<AlertWrapper> callback);
}
