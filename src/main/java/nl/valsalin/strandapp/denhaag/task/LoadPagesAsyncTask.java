/*
 * Reads page data from a manifest file on a background thread and reports the outcome on the
 * default EventBus. Only a single, non-null request with a manifest path is processed, and any
 * other input is logged. A loaded wrapper is posted as a PagesLoadedEvent with its timestamp, its
 * pages and the request's checkOutdatedAfterLoading flag. Otherwise a FailedToLoadPagesEvent is
 * posted, and the return value tells whether loading succeeded.
 */
package nl.valsalin.strandapp.denhaag.task;

import android.os.AsyncTask;
import android.util.Log;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.event.FailedToLoadPagesEvent;
import nl.valsalin.strandapp.denhaag.event.PagesLoadedEvent;
import nl.valsalin.strandapp.denhaag.model.wrapper.PageWrapper;
import nl.valsalin.strandapp.denhaag.task.request.LoadPagesRequest;
import nl.valsalin.strandapp.denhaag.util.FileUtil;

public class LoadPagesAsyncTask extends AsyncTask<LoadPagesRequest, Void, Boolean> {

    @Override
    protected Boolean doInBackground(LoadPagesRequest... params) {
        PageWrapper result = null;
        LoadPagesRequest request = null;
        boolean checkOutdatedAfterLoading = false;

        if (params != null && params.length == 1) {
            request = params[0];
            if (request != null && request.getManifestFilepath() != null) {
                result = FileUtil.loadPagesFromManifest(request.getManifestFilepath());
                checkOutdatedAfterLoading = request.checkOutdatedAfterLoading();
            } else Log.e(getClass().getName(), "Failed to load the pages because the request, or the manifest filepath is null.");
        } else Log.e(getClass().getName(), "Failed to load the pages because the parameters are null or do not contain a single entry.");

        // The event is posted from the background thread, and subscribers receive it according to
        // their own EventBus thread mode.
        if (result != null) EventBus.getDefault().post(new PagesLoadedEvent(result.getTimestamp(), result.getPages(), checkOutdatedAfterLoading));
        else EventBus.getDefault().post(new FailedToLoadPagesEvent());

        return result != null;
    }
}
