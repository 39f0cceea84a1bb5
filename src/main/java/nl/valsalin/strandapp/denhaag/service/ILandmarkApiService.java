/*
 * Declares the Retrofit calls for landmark data, relative to the endpoint set in AService. Each
 * call passes the locale as a query parameter and delivers its result asynchronously through the
 * callback instead of returning it.
 */
package nl.valsalin.strandapp.denhaag.service;

import java.util.List;

import nl.valsalin.strandapp.denhaag.model.wrapper.LandmarkStatusWrapper;
import nl.valsalin.strandapp.denhaag.model.wrapper.LandmarkWrapper;
import nl.valsalin.strandapp.denhaag.model.wrapper.LastChangedWrapper;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

// LOCATION FREE API CALLS ============================================================

interface ILandmarkApiService {

    @GET("/landmarks/status")
    void allStatus(@Query("locale") String locale, Callback<List<LandmarkStatusWrapper>> callback);

    @GET("/landmarks")
    void listLandmarks(@Query("locale") String locale, Callback<LandmarkWrapper> callback);

    /**
     * The landmark id is substituted into the path, so id 7 requests /landmarks/status/7.
     */
    @GET("/landmarks/status/{landmark_id}")
    void landmarkStatus(@Path("landmark_id") int landmarkId, @Query("locale") String locale, Callback<LandmarkStatusWrapper> callback);

    @GET("/landmarks/last_changed")
    void lastChanged(@Query("locale") String locale, Callback<LastChangedWrapper> callback);

}
