/*
 * Keeps a local SQLite Regions table in step with a remote region list and answers which stored
 * region lies closest to a location. syncRegions starts at most one asynchronous fetch at a time,
 * and its success callback hands the fetched wrapper to saveRegions. saveRegions updates changed
 * rows, deletes rows missing from the response and inserts new ones, then drops the in-memory list
 * and cached result. getNearestRegion loads the table into the regions field on first use and
 * remembers the last location and answer. One instance is built through getInstance, and the
 * context it is given is held in a static field.
 */
package nl.valsalin.strandapp.denhaag.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.valsalin.strandapp.denhaag.model.Region;
import nl.valsalin.strandapp.denhaag.model.wrapper.RegionWrapper;
import nl.valsalin.strandapp.denhaag.util.LocaleUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegionService extends AService {

	private static RegionService _instance = null;
	private final IRegionApiService _apiService;
	private static Context _context;
    /**
     * Set before a request goes out and cleared in both the success and the failure callback, so
     * overlapping fetches are not started.
     */
    private volatile boolean isCurrentlyFetchingRegions;
    /**
     * Holds the wrapper from the latest successful fetch.
     */
    private volatile RegionWrapper lastAllRegionsResponse;

    /**
     * A null value means the table must be read again on the next nearest-region lookup.
     */
    List<Region> regions = null;
    /**
     * cachedLocation and cachedRegion form a pair: the last location asked for and the region
     * found for it.
     */
    Location cachedLocation = null;
    Region cachedRegion = null;


	private RegionService(Context context) {
		_context = context;
		_apiService = getRestAdapterInstance().create(IRegionApiService.class);
	}

	/**
	 * The context passed on the first call is the one kept; later arguments are ignored once the
	 * instance exists.
	 */
	public static RegionService getInstance(Context c) {
		if (_instance == null) {
			synchronized (LandmarkService.class) {
				if (_instance == null) {
					_instance = new RegionService(c);
				}
			}
		}
		return _instance;
	}

    public void syncRegions() {
        Callback<RegionWrapper> callback = new DefaultCallback<RegionWrapper>("ALL_REGIONS") {

            @Override
            public void success(RegionWrapper regionWrapper, Response response) {
                super.success(regionWrapper, response);
                // Holding the class lock while saving keeps two successful callbacks from
                // interleaving their table rewrites.
                synchronized (RegionService.class) {
                    isCurrentlyFetchingRegions = false;
                    lastAllRegionsResponse = regionWrapper;

                    saveRegions(regionWrapper);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                isCurrentlyFetchingRegions = false;
            }
        };

        // A call made while a fetch is pending does nothing and gets no callback of its own.
        if(!isCurrentlyFetchingRegions) {
            isCurrentlyFetchingRegions = true;
            _apiService.listRegions(LocaleUtil.getLocaleString(), callback);
        }
    }

    /**
     * Builds one Region per row from the cursor. An empty table, or an IOException while opening
     * the database, yields an empty list, never null.
     */
    public List<Region> getAllRegions() {
        List<Region> currentRegions = new ArrayList<>();

        try {

            SQLiteDatabase database = DatabaseService.getInstance(_context).getDatabase();
            String query = "SELECT * FROM Regions";
            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {

                    Region region = new Region(cursor);

                    currentRegions.add(region);

                    cursor.moveToNext();

                }
            }

            cursor.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return currentRegions;
    }

    public Region getNearestRegion() {
        return getNearestRegion(null);
    }

    public Region getNearestRegion(Location location) {
        Region nearestRegion;
        // Reuse the cached result when asked again for the same location
        if (cachedRegion != null && cachedLocation != null && location != null && cachedLocation.getLatitude() == location.getLatitude() && cachedLocation.getLongitude() == location.getLongitude()) {
            nearestRegion = cachedRegion;
        } else {
            // A null location never hits the cache, so calls without a location always rescan the
            // regions.
            if (regions == null) {
                regions = getAllRegions();
            }
            double distance;
            // Because -1 marks that no candidate exists yet, the first region is always taken.
            // Later ones win only if strictly closer, so ties keep the earlier region. For
            // example, distances 3.2, 1.5 and 2.0 pick the second region. An empty list returns
            // null.
            double minimumDistance = -1;
            nearestRegion = null;
            for (Region region : regions) {
                if (location != null)
                    distance = region.getDistanceTo(new nl.valsalin.strandapp.denhaag.model.Location(location.getLatitude(), location.getLongitude()));
                else
                    distance = region.getDistanceToCurrentRelevantLocation();
                if (minimumDistance < 0 || minimumDistance > distance) {
                    nearestRegion = region;
                    minimumDistance = distance;
                }
            }
            cachedRegion = nearestRegion;
            cachedLocation = location;
        }

        return nearestRegion;
    }

    /**
     * Matches stored and fetched regions by id against a snapshot read before any change. For
     * example, stored ids {1,2,3} and fetched {2,3,4}, where region 3 differs under equals, delete
     * 1, update 3 and insert 4, and leave 2 untouched.
     */
    private void saveRegions(RegionWrapper result) {
        List<Region> currentRegions = getAllRegions();
        for (Region region : currentRegions) {
            boolean stillAlive = false;

            for (Region dataRegion : result.getRegions()) {
                if (dataRegion.getId() == region.getId()) {
                    stillAlive = true;

                    if (!dataRegion.equals(region)) {
                        updateRegionWithRegion(dataRegion);
                    }
                }
            }

            if (stillAlive == false) {
                deleteRegionWithID(region.getId());
            }
        }

        for (Region dataRegion : result.getRegions()) {
            boolean exist = false;

            for (Region region : currentRegions) {
                if (dataRegion.getId() == region.getId()) {
                    exist = true;
                }
            }

            if (exist == false) {
                insertRegionWithRegion(dataRegion);
            }
        }

        // The nearest region is looked up among the saved regions from now on.
        regions = null;
        // cachedLocation is left as it is, but a cache hit needs a non-null cachedRegion, so the
        // next lookup rescans.
        cachedRegion = null;
    }

    private void updateRegionWithRegion(Region region) {
        try {
            SQLiteDatabase database = DatabaseService.getInstance(_context).getDatabase();
            // The SQL text comes from the Region itself. Only an IOException from opening the
            // database is logged here.
            String query = region.getUpdateQuery();
            database.execSQL(query);

        } catch (IOException e) {
            Log.d("Error", "Error while updateing region");
            e.printStackTrace();
        }
    }

    private void insertRegionWithRegion(Region region) {
        try {
            SQLiteDatabase database = DatabaseService.getInstance(_context).getDatabase();
            String query = region.getInsertQuery();
            database.execSQL(query);
        } catch (IOException e) {
            Log.d("Error", "Error while inserting region");
            e.printStackTrace();
        }
    }

    private void deleteRegionWithID(int regionID) {
        try {
            SQLiteDatabase database = DatabaseService.getInstance(_context).getDatabase();
            // Locale.ENGLISH keeps %d formatting to plain ASCII digits whatever the device locale
            // is.
            String query = String.format(Locale.ENGLISH, "DELETE FROM Regions WHERE id = %d", regionID);
            database.execSQL(query);
        } catch (IOException e) {
            Log.d("Error", "Error while deletion region");
            e.printStackTrace();
        }
    }
}
