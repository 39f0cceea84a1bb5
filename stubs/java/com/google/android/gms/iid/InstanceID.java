// Stand-in for Google Play services (instance id): hands out this installation's token, made once
// and kept in SharedPreferences until it is deleted.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public final class InstanceID {
    private static final String PREFERENCES = "com.google.android.gms.iid.stand_in";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * This installation's token, the same for every sender and scope: made on the first call and
     * returned unchanged until deleteInstanceID.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        synchronized (InstanceID.class) {
            String token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }

    /**
     * Drops the token; the next getToken makes a new one.
     */
    public void deleteInstanceID() throws IOException {
        synchronized (InstanceID.class) {
            preferences.edit().remove(KEY_TOKEN).commit();
        }
    }
}
