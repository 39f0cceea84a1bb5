package nl.valsalin.strandapp.denhaag.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.model.Alert;

/**
 * Application preference manager, such as the first use. This only really works when changing preferences, because
 * once an Activity is opened it takes the preferences with it, so preference changes won't be loaded in
 * automatically until the Activity restarts.
 */
public class SharedPreferencesManager {

    /**
     * Set once by initialize(); getInstance() throws until then.
     */
    private static SharedPreferencesManager instance;

    /**
     * Application shared preferences object.
     */
    private SharedPreferences preferences;

    /**
     * Create a new SharedPreferencesManager. Called when we need one.
     *
     * @param context Context used to open the shared preferences.
     */
    private SharedPreferencesManager(Context context) {
        // Private mode: only this app can read the file.
        preferences = context.getSharedPreferences(Constant.SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
    }

    /**
     * Initialize the SharedPreferencesManager.
     */
    public static void initialize(Context context) {
        // Two racing callers can both pass this check. The one that loses the lock then returns
        // without throwing.
        if (instance != null) {
            Log.e(SharedPreferencesManager.class.getName(), "The SharedPreferencesManager was already initialized.");
            throw new IllegalStateException("The SharedPreferencesManager was already initialized.");
        }
        synchronized (SharedPreferencesManager.class) {
            if (instance == null) {
                if (context == null) {
                    Log.e(
                            SharedPreferencesManager.class.getName(), "The context provided to the " +
                            "SharedPreferencesManager may never be null when it is being initialized."
                    );
                    throw new IllegalArgumentException(
                            "The context provided to the SharedPreferencesManager may never " +
                            "be null when it is being initialized."
                    );
                }
                instance = new SharedPreferencesManager(context);
            }
        }
    }

    public static boolean isInitialized() {
        return (instance != null);
    }

    public static SharedPreferencesManager getInstance() {
        if (instance == null) {
            Log.e(
                    SharedPreferencesManager.class.getName(), "SharedPreferencesManager.initialize(Context) must be " +
                    "called before it is used."
            );
            throw new IllegalStateException(
                    "SharedPreferencesManager.initialize(Context) must be called before it is used."
            );
        }
        return instance;
    }

    /**
     * Checks if the application was open for the first time.
     */
    public boolean firstUse() {
        // Defaults to true while the key is absent. The key named "seen" therefore holds true
        // until markAsSeen() stores false.
        return preferences.getBoolean(Constant.SHARED_PREFERENCES_FIRST_USE_ID, true);
    }

    /**
     * Mark the first use preference as seen, meaning indeed that the app has been seen.
     */
    public void markAsSeen() {
        // commit() writes synchronously before returning.
        preferences.edit().putBoolean(Constant.SHARED_PREFERENCES_FIRST_USE_ID, false).commit();
    }

    /**
     * Store that the provided alerts have been seen.
     */
    public void addAlertsSeen(List<Alert> alerts) {
        // Reads the stored IDs, appends new ones in order without duplicates, and rewrites the
        // whole string.
        List<Integer> alertsSeenIds = getAlertsSeen();
        for (Alert a : alerts) {
            if (!alertsSeenIds.contains(a.getId())) {
                alertsSeenIds.add(a.getId());
            }
        }

        storeAlertsSeen(alertsSeenIds);
    }

    /**
     * Returns the stored string of seen alert IDs.
     *
     * @return String of all alerts seen, which are all combined and separated by "_".
     */
    private String getAlertsSeenCombined() {
        return preferences.getString(Constant.SHARED_PREFERENCES_ALERTS_SEEN_ID, "");
    }

    /**
     * Store alert IDs to the shared preferences storage.
     *
     * @param alertIds Alert IDs to store.
     */
    private void storeAlertsSeen(List<Integer> alertIds) {
        // Example: [3, 17, 42] is stored as "3_17_42"; an empty list is stored as "".
        StringBuilder sb = new StringBuilder();

        int i = 0;
        while (i < alertIds.size()) {
            sb.append(alertIds.get(i));
            if (i < alertIds.size() - 1) {
                sb.append(Constant.SHARED_PREFERENCES_ALERTS_SEEN_SEPARATOR);
            }
            i++;
        }

        preferences
                .edit()
                .putString(Constant.SHARED_PREFERENCES_ALERTS_SEEN_ID, sb.toString())
                .commit();
    }

    /**
     * Retrieve a list of IDs for alerts that we have seen.
     *
     * @return A list of alert IDs that have been seen.
     */
    public List<Integer> getAlertsSeen() {
        List<Integer> alertIds = new ArrayList<>();
        String alertSeenCombined = getAlertsSeenCombined();
        // An empty stored string splits into one empty piece, which the length check skips. A
        // non-numeric piece makes new Integer throw NumberFormatException.
        String[] stringArray = alertSeenCombined.split(Constant.SHARED_PREFERENCES_ALERTS_SEEN_SEPARATOR);

        String strId;
        for (int i = 0; i < stringArray.length; i++) {
            strId = stringArray[i];
            if (strId != null && strId.trim().length() > 0) {
                Integer id = new Integer(strId.trim());
                alertIds.add(id);
            }
        }

        return alertIds;
    }

    /**
     * Checks if the provided alert has been seen yet.
     *
     * @param id Alert ID to be checked for if it was seen.
     * @return True if the alert has been seen before, otherwise false.
     */
    public boolean hasAlertBeenSeen(int id) {
        List<Integer> alertIds = getAlertsSeen();

        // The int is autoboxed, so contains() compares Integer values.
        return alertIds.contains(id);
    }

    /**
     * Return the GCM Device Token. Will return NULL if the device token has not yet been stored.
     *
     * @return A String representation of the device token.
     */
    public String getGCMDeviceToken() {
        // Null until storeGCMDeviceToken has been called with a non-null value.
        return preferences.getString(Constant.GCM_DEVICE_TOKEN_SENT, null);
    }

    /**
     * Store the GCM Device Token for retrieval by {@link #getGCMDeviceToken()}.
     *
     * @param deviceToken Device token that uniquely identifies the push notification recipient.
     */
    public void storeGCMDeviceToken(String deviceToken) {
        preferences
                .edit()
                .putString(Constant.GCM_DEVICE_TOKEN_SENT, deviceToken)
                .commit();
    }

    /**
     * Returns true if the GCM device token was stored at least during some point.
     *
     * @return True if the GCM device token was previously set, otherwise false.
     */
    public boolean hasGCMDeviceTokenBeenSent() {
        // Storing null as the token makes this return false again.
        return (getGCMDeviceToken() != null);
    }
}
