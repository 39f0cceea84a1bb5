/*
 * Writes a zip input stream to a named file on a background thread through FileUtil.storeFile and
 * reports the outcome on the default EventBus. The task needs exactly one request whose filename
 * and stream are both non-null. Any other input is logged, and a false result is reported as
 * FailedToStoreZipEvent. A true result posts ZipStoredEvent.
 */
package nl.valsalin.strandapp.denhaag.task;

import android.os.AsyncTask;
import android.util.Log;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.event.FailedToStoreZipEvent;
import nl.valsalin.strandapp.denhaag.event.ZipStoredEvent;
import nl.valsalin.strandapp.denhaag.task.request.StoreZipRequest;
import nl.valsalin.strandapp.denhaag.util.FileUtil;

public class StoreZipAsyncTask extends AsyncTask<StoreZipRequest, Void, Boolean> {

    @Override
    protected Boolean doInBackground(StoreZipRequest... params) {
        boolean result = false;
        StoreZipRequest request = null;

        if (params != null && params.length == 1) {
            request = params[0];
            if (request != null && request.getFilename() != null && request.getInputStream() != null)
                result = FileUtil.storeFile(request.getInputStream(), request.getFilename());
            else Log.e(getClass().getName(), "Failed to store the zip because the request, its filename or its inputstream is null.");
        } else Log.e(getClass().getName(), "Failed to store the zip because the parameters are null or do not contain a single entry.");

        // Exactly one of the two events is posted per run, so listeners can wait for either one.
        if (result) EventBus.getDefault().post(new ZipStoredEvent());
        else EventBus.getDefault().post(new FailedToStoreZipEvent());

        return result;
    }
}
