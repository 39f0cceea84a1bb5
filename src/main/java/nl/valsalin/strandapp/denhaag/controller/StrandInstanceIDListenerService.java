/*
 * Restarts registration whenever Google Play services reports that the instance ID token has been
 * refreshed.
 */
package nl.valsalin.strandapp.denhaag.controller;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

public class StrandInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Log.i(getClass().getName(), "Refreshing ");

        // An explicit intent starts RegistrationIntentService, and this service only forwards the
        // refresh without doing the work itself.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
