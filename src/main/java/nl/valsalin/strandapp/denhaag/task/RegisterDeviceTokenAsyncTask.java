/*
 * Starts RegistrationIntentService off the main thread unless SharedPreferencesManager records
 * that the GCM device token has already been sent.
 */
package nl.valsalin.strandapp.denhaag.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import nl.valsalin.strandapp.denhaag.controller.RegistrationIntentService;
import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;

public class RegisterDeviceTokenAsyncTask extends AsyncTask<Void, Void, Void> {
    /**
     * Used both to build the intent and to start the service.
     */
    private Context context;
    public RegisterDeviceTokenAsyncTask(Context context) {
        this.context = context;
    }
    @Override
    protected Void  doInBackground(Void... params) {
        if(!SharedPreferencesManager.getInstance().hasGCMDeviceTokenBeenSent()) {
            Log.i(getClass().getName(), "Starting device token registration");
            Intent intent = new Intent(context, RegistrationIntentService.class);
            context.startService(intent);
        }
        return null;
    }
}
