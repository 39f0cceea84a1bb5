/*
 * Lazily created singleton that fetches measurement data for a geohash through a Retrofit API,
 * caches it per geohash string and posts it on EventBus. Each call first reposts any cached data
 * for that geohash. It then sends a request only when none is pending for that geohash and the
 * last successful fetch is older than the refresh time. Success stores the data and its fetch time
 * and posts it; both outcomes clear the pending flag. All three maps are read and written under
 * the class lock.
 */
package nl.valsalin.strandapp.denhaag.service;

import android.util.Log;

import ch.hsr.geohash.GeoHash;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.event.ChangeColorEvent;
import nl.valsalin.strandapp.denhaag.event.LocationMeasuredEvent;
import nl.valsalin.strandapp.denhaag.model.LocationMeasurementData;
import nl.valsalin.strandapp.denhaag.util.LocaleUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationMeasurementService extends AService {

    private static LocationMeasurementService instance = null;
    private ILocationMeasurementApiService apiService = getRestAdapterInstance().create(ILocationMeasurementApiService.class);

    /**
     * Latest successful measurement per base32 geohash string.
     */
    private volatile Map<String, LocationMeasurementData> measurementMap;
    /**
     * Time of the last successful fetch per geohash; a missing entry reads as 0.
     */
    private volatile Map<String, Long> fetchedMeasurementTimeMSMap;
    /**
     * Pending-request flag per geohash; a missing entry reads as false.
     */
    private volatile Map<String, Boolean> blockMeasurementCallPerGeohashMap;

    /**
     * Make the class singleton
     */
    private LocationMeasurementService() {
        measurementMap                   = new HashMap<String, LocationMeasurementData>();
        fetchedMeasurementTimeMSMap      = new HashMap<String, Long>();
        blockMeasurementCallPerGeohashMap = new HashMap<String, Boolean>();
    }

    public static LocationMeasurementService getInstance() {
        if (instance == null) {
            synchronized (LocationMeasurementService.class) {
                if (instance == null) {
                    instance = new LocationMeasurementService();
                }
            }
        }

        return instance;
    }

    /**
     * Converts the GeoHash to its base32 string and delegates; a null geohash is only logged.
     */
    public void fetchLocationMeasurementData(GeoHash geohash) {
        if (geohash != null) {
            final String geohashString = geohash.toBase32();

            fetchLocationMeasurementData(geohashString);
        } else {
            Log.e(getClass().getName(), "The location measurements could not be retrieved because the geohash or its value is null.");
        }
    }

    public void fetchLocationMeasurementData(final String geohash) {
        Callback<LocationMeasurementData> cb = new DefaultCallback<LocationMeasurementData>("MEASURE_FOR_LOCATION") {
            @Override
            public void success(LocationMeasurementData locationMeasurements, Response response) {
                super.success(locationMeasurements, response);

                synchronized (LocationMeasurementService.class) {
	                fetchedMeasurementTimeMSMap.put(geohash, System.currentTimeMillis());
                    measurementMap.put(geohash, locationMeasurements);
                    blockMeasurementCallPerGeohashMap.put(geohash, false);
                }

                postLocationMeasurementDataEvent(geohash);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);

                // Failure leaves the cached data and its fetch time as they were, so the throttle
                // still counts from the last success.
                synchronized (LocationMeasurementService.class) {
                    blockMeasurementCallPerGeohashMap.put(geohash, false);
                }
            }
        };

        // Cached data is reposted before any network decision, so subscribers get the last known
        // values even when the request is throttled.
        synchronized (LocationMeasurementService.class) {
	        if (measurementMap.get(geohash) != null) {
		        postLocationMeasurementDataEvent(geohash);
	        }
        }

	    Long    previousFetchTimeMS;
	    Boolean isCurrentlyFetchingForGeohash;

        synchronized (LocationMeasurementService.class) {
            previousFetchTimeMS          = fetchedMeasurementTimeMSMap.get(geohash);
            previousFetchTimeMS          = ((previousFetchTimeMS != null) ? previousFetchTimeMS : 0);
            isCurrentlyFetchingForGeohash = blockMeasurementCallPerGeohashMap.get(geohash);
            isCurrentlyFetchingForGeohash = ((isCurrentlyFetchingForGeohash != null) ? isCurrentlyFetchingForGeohash : false);
        }

	    // Example: a geohash fetched successfully at time T, with no request pending, is requested
	    // again only once now minus T exceeds Constant.SERVICE_MINIMAL_REFRESH_TIME_MS. A geohash
	    // never fetched counts from 0.
	    if (! isCurrentlyFetchingForGeohash && (System.currentTimeMillis() - previousFetchTimeMS) > Constant.SERVICE_MINIMAL_REFRESH_TIME_MS) {
		    synchronized (LocationMeasurementService.class) {
			    // Marked pending before the request is sent, so calls made while it runs skip the
			    // request.
			    blockMeasurementCallPerGeohashMap.put(geohash, true);
		    }

		    apiService.measureForLocation(geohash, LocaleUtil.getLocaleString(), cb);
	    }
    }

    private void postLocationMeasurementDataEvent(String geohash) {
        synchronized (LocationMeasurementService.class) {
            LocationMeasurementData locationMeasurements = measurementMap.get(geohash);

            if (locationMeasurements != null) {
                // Subscribers receive a clone rather than the cached object. The sticky color
                // event, derived from the weather code, stays available to subscribers that
                // register later.
                EventBus.getDefault().post(new LocationMeasuredEvent(locationMeasurements.clone()));
                EventBus.getDefault().postSticky(ChangeColorEvent.getColorEventForWeatherCode(locationMeasurements.getWeather().getWeatherCode()));
            }
        }
    }
}
