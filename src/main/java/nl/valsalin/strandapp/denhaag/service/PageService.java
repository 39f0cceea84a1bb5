/*
 * Lazily created singleton that keeps the app's pages current by chaining a download, background
 * tasks and EventBus events. fetchPages takes one of three paths: post the cached pages and run a
 * throttled last-changed check; unzip a pages zip already on external storage when nothing is
 * cached; or download the locale's zip. A download goes to StoreZipAsyncTask, is unzipped, and its
 * manifest is loaded by LoadPagesAsyncTask. Each stage's completion or failure comes back here as
 * an event, which is why the constructor registers on the bus. blockAllPagesRequest stays set
 * through the whole chain, and each ending path must clear it or later fetches are refused.
 */
package nl.valsalin.strandapp.denhaag.service;

import android.util.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.event.AllPagesEvent;
import nl.valsalin.strandapp.denhaag.event.ApiRequestFailedEvent;
import nl.valsalin.strandapp.denhaag.event.FailedToLoadPagesEvent;
import nl.valsalin.strandapp.denhaag.event.FailedToStoreZipEvent;
import nl.valsalin.strandapp.denhaag.event.FailedToUnzipEvent;
import nl.valsalin.strandapp.denhaag.event.PagesLoadedEvent;
import nl.valsalin.strandapp.denhaag.event.UnzippedEvent;
import nl.valsalin.strandapp.denhaag.event.ZipStoredEvent;
import nl.valsalin.strandapp.denhaag.model.wrapper.LastChangedWrapper;
import nl.valsalin.strandapp.denhaag.task.LoadPagesAsyncTask;
import nl.valsalin.strandapp.denhaag.task.StoreZipAsyncTask;
import nl.valsalin.strandapp.denhaag.task.UnzipAsyncTask;
import nl.valsalin.strandapp.denhaag.task.request.LoadPagesRequest;
import nl.valsalin.strandapp.denhaag.task.request.StoreZipRequest;
import nl.valsalin.strandapp.denhaag.task.request.UnzipRequest;
import nl.valsalin.strandapp.denhaag.util.FileUtil;
import nl.valsalin.strandapp.denhaag.util.LocaleUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PageService extends AService {

    /**
     * Last loaded pages result, kept as the cache; null until a PagesLoadedEvent arrives.
     */
    private volatile PagesLoadedEvent lastPagesLoadedResult;

    /**
     * Throttle stamp for last-changed checks, also set when a zip download succeeds.
     */
    private volatile long fetchLastChangedTimeMS;
    /**
     * Set when fetchPages starts a chain and cleared at each of its end points; while it is set,
     * further fetchPages calls are refused.
     */
    private volatile boolean blockAllPagesRequest = false;

    private static         PageService    instance  = null;
    private final          IPageApiService apiService = getRestAdapterInstance().create(IPageApiService.class);

	/**
	 * Make the class singleton
	 */
	private PageService() {
		// Registration routes ZipStoredEvent, UnzippedEvent, PagesLoadedEvent and the failure
		// events to the onEvent methods below.
		EventBus.getDefault().register(this);
	}

    public static PageService getInstance() {
        if (instance == null) {
	        synchronized (PageService.class) {
		        if (instance == null) {
			        instance = new PageService();
		        }
	        }
        }

        return instance;
    }

    public void fetchPages() {
        fetchPages(false);
    }

    public void fetchPages(boolean ignoreCache) {
        // A refused call posts ApiRequestFailedEvent instead of queueing, so the caller learns
        // that nothing will be fetched.
        if (blockAllPagesRequest) {
            Log.d(getClass().getName(), "Refusing to start a fetchPages call because another one is already active.");

            EventBus.getDefault().post(new ApiRequestFailedEvent("PageService.fetchPages(): Refusing to start a fetchPages call because " +
                            "another one is already active.", null)
            );

        } else {
            blockAllPagesRequest = true;

	        Callback<Response> cb = new DefaultCallback<Response>("PAGES_ZIPPED") {
                @Override
                public void success(Response r, Response response) {
				    super.success(r, response);

                    fetchLastChangedTimeMS = System.currentTimeMillis();

                    try {
                    	// The raw body stream goes to StoreZipAsyncTask under PAGES_ZIP_FILENAME.
                    	// The chain continues in onEvent(ZipStoredEvent) or
                    	// onEvent(FailedToStoreZipEvent).
                    	InputStream zipStream = r.getBody().in();
                        StoreZipRequest request = new StoreZipRequest(FileUtil.PAGES_ZIP_FILENAME, zipStream);

                        new StoreZipAsyncTask().execute(request);
                    } catch (Exception e) {
                        Log.e(getClass().getName(), "Failed to start a storeZipAsyncTask.");
                        // Nothing is stored, so no later step clears the flag.
                        blockAllPagesRequest = false;

                        EventBus.getDefault().post(new ApiRequestFailedEvent("PageService.fetchPages(): Failed to start a storeZipAsyncTask.", e));
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
				    super.failure(retrofitError);

                    // A failed download ends the chain here and leaves any cached pages untouched.
                    blockAllPagesRequest = false;
                }
            };

            File zipFile = FileUtil.getExternalFile(FileUtil.PAGES_ZIP_FILENAME);

            // The cache branch holds the class lock across posting and the freshness check. The
            // check clears the flag itself, either directly when throttled or later in its
            // callback.
            if (! ignoreCache && hasLoadedPagesCache()) {
                synchronized (PageService.class) {
                    postPagesLoadedEvent();
                    fetchPagesLastChanged();
                }
            } else if (! ignoreCache && ! hasLoadedPagesCache() && zipFile.exists()) {
                UnzipRequest request = new UnzipRequest(zipFile.getAbsolutePath(), FileUtil.getPagesUnzippedDir(), true);

                new UnzipAsyncTask().execute(request);
            } else {
                // A forced call, or one with neither cache nor stored zip, downloads the zip named
                // after the locale string: a locale string of nl requests nl.zip.
                String filename = LocaleUtil.getLocaleString() + ".zip";

                apiService.pagesZipped(filename, LocaleUtil.getLocaleString(), cb);
            }
        }
    }

    private void fetchPagesLastChanged() {
        Callback<LastChangedWrapper> cb = new DefaultCallback<LastChangedWrapper>("PAGES_LAST_CHANGED") {
            @Override
            public void success(LastChangedWrapper lastChanged, Response response) {
                super.success(lastChanged, response);

                synchronized (PageService.class) {
                    fetchLastChangedTimeMS = System.currentTimeMillis();
                    // The flag is cleared before a possible fetchPages(true); otherwise the block
                    // check would refuse that call.
                    blockAllPagesRequest = false;

                    // Example: cached pages stamped 100 and a server value of 120 start a forced
                    // download, while a server value of 120 against a cached 130 ends the chain.
                    if (! hasLoadedPagesCache() || lastChanged.getTimestamp() > lastPagesLoadedResult.getTimestamp()) {
                        fetchPages(true);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
			    super.failure(retrofitError);

                blockAllPagesRequest = false;
            }
        };

        if ((System.currentTimeMillis() - fetchLastChangedTimeMS) > Constant.SERVICE_MINIMAL_REFRESH_TIME_MS) {
            fetchLastChangedTimeMS = System.currentTimeMillis();

            apiService.lastChanged(LocaleUtil.getLocaleString(), cb);
        } else {
            // A throttled check sends nothing, so the chain ends here.
            blockAllPagesRequest = false;
        }
    }

    /**
     * Posts the cached timestamp and the result of getPagesClone; does nothing before pages are
     * loaded.
     */
    private void postPagesLoadedEvent() {
        synchronized (PageService.class) {
            if (hasLoadedPagesCache()) {
                EventBus.getDefault().post(new AllPagesEvent(lastPagesLoadedResult.getTimestamp(),
                                lastPagesLoadedResult.getPagesClone())
                );
            }
        }
    }

    private boolean hasLoadedPagesCache() {
        synchronized (PageService.class) {
            return lastPagesLoadedResult != null;
        }
    }

    public void onEvent(ZipStoredEvent event) {
        File zipFile = FileUtil.getExternalFile(FileUtil.PAGES_ZIP_FILENAME);

        // The stored zip must be at the same path the cached-zip branch of fetchPages checks, or
        // this throws.
        if (! zipFile.exists()) {
            throw new IllegalStateException("The pages zip should have been located at '" +
                    zipFile.getAbsolutePath() + "'. Did you change the storage location?");
        }

        UnzipRequest request = new UnzipRequest(zipFile.getAbsolutePath(), FileUtil.getPagesUnzippedDir());

        new UnzipAsyncTask().execute(request);
    }

    public void onEvent(FailedToStoreZipEvent event) {
        Log.d(getClass().getName(), "Failed to store the zip.");

        EventBus.getDefault().post(new ApiRequestFailedEvent("PageService.onEvent(FailedToStoreZipEvent): Failed to store the zip.", null));

        blockAllPagesRequest = false;
    }

    public void onEvent(UnzippedEvent event) {
        String manifestFilepath = null;

        // Takes the first extracted path ending in Constant.MANIFEST_FILENAME; if none matches,
        // the load request gets a null path.
        for (String filepath : event.getFilepaths()) {
            if (filepath.endsWith(Constant.MANIFEST_FILENAME)) {
                manifestFilepath = filepath;

                break;
            }
        }

        // The event's checkOutdatedAfterLoading value is carried through, so
        // onEvent(PagesLoadedEvent) knows whether to run a freshness check.
        LoadPagesRequest request = new LoadPagesRequest(manifestFilepath, event.checkOutdatedAfterLoading());

        new LoadPagesAsyncTask().execute(request);
    }

    public void onEvent(FailedToUnzipEvent event) {
        Log.d(getClass().getName(), "Failed to store the zip.");

        EventBus.getDefault().post(new ApiRequestFailedEvent("PageService.onEvent(FailedToUnzipEvent): Failed to unzip the zip.", null));

        // The stored zip goes, so the next fetch downloads it again instead of failing on it.
        FileUtil.getExternalFile(FileUtil.PAGES_ZIP_FILENAME).delete();

        blockAllPagesRequest = false;
    }

    public void onEvent(PagesLoadedEvent event) {
        // Pages are sorted in place by their natural order before being cached, so the cached
        // result holds them sorted.
        Collections.sort(event.getPages());

        synchronized (PageService.class) {
            lastPagesLoadedResult = event;
        }

        postPagesLoadedEvent();

        // When the load asked for a freshness check, fetchPagesLastChanged takes over clearing the
        // flag; otherwise the chain ends here.
        if (event.checkOutdatedAfterLoading()) {
            fetchPagesLastChanged();
        } else {
            blockAllPagesRequest = false;
        }
    }

    public void onEvent(FailedToLoadPagesEvent event) {
        Log.d(getClass().getName(), "Failed to load the pages.");

        EventBus.getDefault().post(new ApiRequestFailedEvent("PageService.onEvent(FailedToLoadPagesEvent): Failed to load the pages.", null));

        // The stored zip goes, so the next fetch downloads it again instead of failing on it.
        FileUtil.getExternalFile(FileUtil.PAGES_ZIP_FILENAME).delete();

        blockAllPagesRequest = false;
    }

}
