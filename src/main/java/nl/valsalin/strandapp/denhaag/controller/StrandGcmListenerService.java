package nl.valsalin.strandapp.denhaag.controller;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import nl.valsalin.strandapp.denhaag.service.AlertService;

/**
 * Push notifications sent using Google Cloud Messaging.
 */
public class StrandGcmListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // data.getString("message") may be null and is then logged as "null".
        Log.i(
                getClass().getName(), "Received a notification: " +
                        "From="      + from + ", " +
                        "Message="   + data.getString("message")
        );

        // This service can run before any Activity has started, so both managers are initialized
        // here if needed. They must exist before the cache is deleted and the alerts are reloaded.
        if (!SharedPreferencesManager.isInitialized()) {
            SharedPreferencesManager.initialize(this);
        }

        if (!LocationManager.isInitialized()) {
            LocationManager.initialize(this);
        }

        // Delete cache, so that all the alerts need to be downloaded again.
        AlertService.getInstance().deleteAlertCache();

        // Force the alerts to be loaded and registered again.
        LocationManager.getInstance().updateAlerts();
    }
}
