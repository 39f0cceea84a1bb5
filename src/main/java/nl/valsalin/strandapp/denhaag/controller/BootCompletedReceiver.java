/*
 * After the phone reboots, sets up the preferences and location singletons, each only when absent,
 * because their initialize methods throw if called twice.
 */
package nl.valsalin.strandapp.denhaag.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver for boot completed message to listens to re-start the LocationManager.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(getClass().getName(), "Phone reboot completed.");
        if (!SharedPreferencesManager.isInitialized()) {
            SharedPreferencesManager.initialize(context);
        }

        // Creating the LocationManager connects the Google API client, whose connection callback
        // reloads the alerts so their geofences are registered again.
        if (!LocationManager.isInitialized()) {
            LocationManager.initialize(context);
        }
    }
}
