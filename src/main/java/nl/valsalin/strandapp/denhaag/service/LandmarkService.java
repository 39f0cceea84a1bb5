/*
 * Lazily created singleton that fetches landmarks, their open statuses and a last-changed
 * timestamp through a Retrofit API, and reports each result as an EventBus event. The full
 * landmark list is cached after the first successful fetch. Later non-forced calls post that cache
 * at once, then run a throttled last-changed check, which starts a forced refetch when the server
 * timestamp is newer than the cached one. A flag keeps a second list request from starting while
 * one is outstanding. The cache and timestamps are written under the class lock, which
 * postAllLandmarksEvent and hasAllLandmarksCache also take.
 */
package nl.valsalin.strandapp.denhaag.service;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.event.AllLandmarkStatusEvent;
import nl.valsalin.strandapp.denhaag.event.AllLandmarksEvent;
import nl.valsalin.strandapp.denhaag.event.LandmarkStatusEvent;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.model.wrapper.LandmarkStatusWrapper;
import nl.valsalin.strandapp.denhaag.model.wrapper.LandmarkWrapper;
import nl.valsalin.strandapp.denhaag.model.wrapper.LastChangedWrapper;
import nl.valsalin.strandapp.denhaag.util.LocaleUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LandmarkService extends AService {

    /**
     * Last successful full response. It is null until the first list fetch succeeds, and a later
     * failed fetch leaves it as it was.
     */
    private volatile LandmarkWrapper lastAllLandmarksResponse;

    /**
     * Shared throttle stamp, set when a last-changed request starts and when a list fetch
     * succeeds, and compared against Constant.SERVICE_MINIMAL_REFRESH_TIME_MS before each
     * last-changed request.
     */
    private volatile long fetchedLastChangedTimeMS;
    /**
     * True from the moment a list request is sent until its callback runs, whichever way it ends.
     */
    private volatile boolean isCurrentlyFetchingLandmarks = false;

    private static LandmarkService    instance  = null;
    private final  ILandmarkApiService apiService = getRestAdapterInstance().create(ILandmarkApiService.class);

    /**
     * Make the class singleton
     */
    private LandmarkService() {}

    public static LandmarkService getInstance() {
        if (instance == null) {
            synchronized (LandmarkService.class) {
                if (instance == null) {
                    instance = new LandmarkService();
                }
            }
        }

        return instance;
    }

    public void fetchAllLandmarks() {
        fetchAllLandmarks(false);
    }

    public void fetchAllLandmarks(boolean ignoreCache) {
        Callback<LandmarkWrapper> cb = new DefaultCallback<LandmarkWrapper>("ALL_LANDMARKS") {
            @Override
            public void success(LandmarkWrapper landmarks, Response response) {
                super.success(landmarks, response);

                synchronized (LandmarkService.class) {
                    isCurrentlyFetchingLandmarks = false;
                    fetchedLastChangedTimeMS = System.currentTimeMillis();
                    lastAllLandmarksResponse = landmarks;
                }

                postAllLandmarksEvent();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);

                isCurrentlyFetchingLandmarks = false;
            }
        };

        // With a cache and no force, subscribers get the cached list at once and freshness is
        // checked afterwards. Otherwise a request goes out, unless one is already pending; then
        // the call does nothing, and the pending success will post the event.
        if (! ignoreCache && hasAllLandmarksCache()) {
            postAllLandmarksEvent();
            fetchLandmarksLastChanged();
        } else if (! isCurrentlyFetchingLandmarks) {
            isCurrentlyFetchingLandmarks = true;

            apiService.listLandmarks(LocaleUtil.getLocaleString(), cb);
        }
    }

    /**
     * Does nothing before the first successful fetch. Otherwise it sorts the list from
     * getLandmarks in place, by Landmark's natural order, and posts it with the response's
     * timestamp.
     */
    private void postAllLandmarksEvent() {
        synchronized (LandmarkService.class) {
            if (hasAllLandmarksCache()) {
                List<Landmark> landmarks = lastAllLandmarksResponse.getLandmarks();
                Collections.sort(landmarks);

                EventBus.getDefault().post(new AllLandmarksEvent(lastAllLandmarksResponse.getTimestamp(), landmarks));
            }
        }
    }

    private void fetchLandmarksLastChanged() {
        Callback<LastChangedWrapper> cb = new DefaultCallback<LastChangedWrapper>("LANDMARKS_LAST_CHANGED") {
            @Override
            public void success(LastChangedWrapper lastChanged, Response response) {
                super.success(lastChanged, response);

                synchronized (LandmarkService.class) {
                    fetchedLastChangedTimeMS = System.currentTimeMillis();

                    // Refetches, bypassing the cache branch, when there is no cache or the server
                    // is newer: a cached timestamp of 100 against a reported 120 calls
                    // fetchAllLandmarks(true), while a reported 100 or less does not.
                    if (! hasAllLandmarksCache() || lastChanged.getTimestamp() > lastAllLandmarksResponse.getTimestamp()) {
                        fetchAllLandmarks(true);
                    }
                }
            }
        };

        // The stamp is set before the request goes out, so calls made while it is pending, or
        // within the refresh window after it, send nothing.
        if ((System.currentTimeMillis() - fetchedLastChangedTimeMS) > Constant.SERVICE_MINIMAL_REFRESH_TIME_MS) {
            fetchedLastChangedTimeMS = System.currentTimeMillis();

            apiService.lastChanged(LocaleUtil.getLocaleString(), cb);
        }
    }

    public void fetchLandmarkStatus(int landmark_id) {
        Callback<LandmarkStatusWrapper> cb = new DefaultCallback<LandmarkStatusWrapper>("LANDMARK_STATUS") {
            @Override
            public void success(LandmarkStatusWrapper landmarkStatusWrapper, Response response) {
                super.success(landmarkStatusWrapper, response);

                EventBus.getDefault().post(
                        new LandmarkStatusEvent(landmarkStatusWrapper.getId(), landmarkStatusWrapper.isOpen()));
            }
        };

        apiService.landmarkStatus(landmark_id, LocaleUtil.getLocaleString(), cb);
    }

    public void fetchAllLandmarkStatuses() {
        Callback<List<LandmarkStatusWrapper>> cb = new DefaultCallback<List<LandmarkStatusWrapper>>("ALL_LANDMARK_STATUS") {
            @Override
            public void success(List<LandmarkStatusWrapper> landmarkStatusWrappers, Response response) {
                super.success(landmarkStatusWrappers, response);

                // Maps each landmark id to its open flag; if the list repeats an id, the later
                // entry wins.
                Map<Integer, Boolean> allLandmarkStatuses = new HashMap<Integer, Boolean>(landmarkStatusWrappers.size());

                for (LandmarkStatusWrapper wrapper : landmarkStatusWrappers) {
                    allLandmarkStatuses.put(wrapper.getId(), wrapper.isOpen());
                }

                EventBus.getDefault().post(new AllLandmarkStatusEvent(allLandmarkStatuses));
            }
        };

        apiService.allStatus(LocaleUtil.getLocaleString(), cb);
    }

    public boolean hasAllLandmarksCache() {
        synchronized (LandmarkService.class) {
            return lastAllLandmarksResponse != null;
        }
    }
}
