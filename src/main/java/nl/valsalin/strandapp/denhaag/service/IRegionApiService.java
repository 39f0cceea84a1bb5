/*
 * Retrofit service interface whose asynchronous GET of /regions, sent with a locale query value,
 * delivers a RegionWrapper to a callback.
 */
package nl.valsalin.strandapp.denhaag.service;

import nl.valsalin.strandapp.denhaag.model.wrapper.RegionWrapper;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

interface IRegionApiService {

    @GET("/regions")
    void listRegions(@Query("locale") String locale, Callback<RegionWrapper> cb);

}
