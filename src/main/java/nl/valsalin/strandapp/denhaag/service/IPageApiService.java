/*
 * Declares the Retrofit calls for content pages: the overview, a last-changed check and a zipped
 * file download, each localized by query parameter.
 */
package nl.valsalin.strandapp.denhaag.service;

import nl.valsalin.strandapp.denhaag.model.wrapper.LastChangedWrapper;
import nl.valsalin.strandapp.denhaag.model.wrapper.PageWrapper;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

// LOCATION FREE API CALLS ============================================================

interface IPageApiService {

    @GET("/pages")
    void pagesOverview(@Query("locale") String locale, Callback<PageWrapper> callback);

    @GET("/pages/last_changed")
    void lastChanged(@Query("locale") String locale, Callback<LastChangedWrapper> callback);

    /**
     * The callback receives the raw Response, so the file body is handed over as-is instead of
     * passing through the Gson converter.
     */
    @GET("/files/v2/{filename}")
    void pagesZipped(@Path("filename") String filename, @Query("locale") String locale, Callback<Response> callback);

}
