/*
 * Fetches the device's push token on the IntentService worker thread, stores it locally and then
 * registers it with the API. The blocking token call never runs on the main thread. If the call
 * throws an IOException, the failure is only logged and neither step runs.
 */
package nl.valsalin.strandapp.denhaag.controller;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.service.NotificationService;

/**
 * Gets this installation's push token, stores it and sends it to the API.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        // The name is given to the worker thread that runs onHandleIntent.
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The token is requested for the app's sender id in the GCM scope. This call does
            // network work and blocks until it answers.
            String token = InstanceID.getInstance(this).getToken(Constant.GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(getClass().getName(), "Registering device token");
            // The token is stored before it is sent, so it is kept even if registration with the
            // API fails.
            SharedPreferencesManager.getInstance().storeGCMDeviceToken(token);
            NotificationService.getInstance().registerDeviceForNotifications(token);
        } catch (IOException e) {
            Log.e(getClass().getName(), "Failed to get the device token", e);
        }
    }
}
