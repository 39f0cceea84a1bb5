/*
 * Sets up process-wide services when the app starts: crash reporting, then the preference and
 * location singletons, then an AeroGear push registrar built from the bundled JSON configuration
 * and registered with the push server. The registrar is stored under a fixed name, so
 * getPushRegistar returns the same instance later; registration outcomes are only logged.
 */
package nl.valsalin.strandapp.denhaag;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import nl.valsalin.strandapp.denhaag.controller.LocationManager;
import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;

import org.jboss.aerogear.android.core.Callback;
import org.jboss.aerogear.android.unifiedpush.PushRegistrar;
import org.jboss.aerogear.android.unifiedpush.RegistrarManager;
import org.jboss.aerogear.android.unifiedpush.gcm.AeroGearGCMPushJsonConfiguration;

public class StrandappApplication extends Application {

    private static final String PUSH_REGISTAR_NAME = "DefaultPushRegistrar";

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        //no async method ensures initialize call is completed before anything else
        if(!SharedPreferencesManager.isInitialized()) {
            // The isInitialized guards make a second call of onCreate leave existing singletons
            // untouched.
            SharedPreferencesManager.initialize(this);
        }
        if(!LocationManager.isInitialized()) {
            LocationManager.initialize(this);
        }

        //initialize the aerogear push registrar
        RegistrarManager
                .config(PUSH_REGISTAR_NAME,AeroGearGCMPushJsonConfiguration.class)
                .loadConfigJson(getApplicationContext())
                .asRegistrar();

        // The lookup by name works only after config(...).asRegistrar() above has registered it
        // under PUSH_REGISTAR_NAME.
        PushRegistrar pushRegistar = getPushRegistar();
        pushRegistar.register(getApplicationContext(), new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                Log.d("AeroPush", "Registration Succeeded");
            }

            @Override
            public void onFailure(Exception e) {
                // A failed registration is logged and the app carries on without push.
                Log.e("AeroPush", e.getMessage(), e);
            }
        });

    }

    public PushRegistrar getPushRegistar() {

        return RegistrarManager.getRegistrar(PUSH_REGISTAR_NAME);

    }
}
