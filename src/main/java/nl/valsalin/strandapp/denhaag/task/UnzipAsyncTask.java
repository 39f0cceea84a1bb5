/*
 * Extracts a zip file into a destination directory on a background thread and reports the outcome
 * on the default EventBus. The task needs exactly one request with a non-null filename and
 * destination. Any other input is logged and ends as a failure. A successful unzip posts
 * UnzippedEvent with the extracted file paths and the request's checkOutdatedAfterLoading flag,
 * while a failure posts FailedToUnzipEvent.
 */
package nl.valsalin.strandapp.denhaag.task;

import android.os.AsyncTask;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.List;

import nl.valsalin.strandapp.denhaag.event.FailedToUnzipEvent;
import nl.valsalin.strandapp.denhaag.event.UnzippedEvent;
import nl.valsalin.strandapp.denhaag.task.request.UnzipRequest;
import nl.valsalin.strandapp.denhaag.util.FileUtil;

public class UnzipAsyncTask extends AsyncTask<UnzipRequest, Void, Boolean> {

    @Override
    protected Boolean doInBackground(UnzipRequest... params) {
        boolean result = false;
        List<String> filepathsOfUnzippedFiles = null;
        UnzipRequest request = null;
        boolean checkOutdatedAfterLoading = false;

        if (params != null && params.length == 1) {
            request = params[0];
            if (request != null && request.getFilename() != null && request.getDestinationDirectory() != null) {
                filepathsOfUnzippedFiles = FileUtil.unzip(request.getFilename(), request.getDestinationDirectory());
                checkOutdatedAfterLoading = request.checkOutdatedAfterLoading();
                // Success means FileUtil.unzip returned a list at all, so an empty list of
                // extracted paths still counts as success. A null list counts as failure.
                result = filepathsOfUnzippedFiles != null;
            } else Log.e(getClass().getName(), "Failed to unzip because the request, its filename or its destinationdirectory is null.");
        } else Log.e(getClass().getName(), "Failed to unzip because the parameters are null or do not contain a single entry.");

        if (result) EventBus.getDefault().post(new UnzippedEvent(filepathsOfUnzippedFiles, checkOutdatedAfterLoading));
        else EventBus.getDefault().post(new FailedToUnzipEvent());

        return result;
    }
}
