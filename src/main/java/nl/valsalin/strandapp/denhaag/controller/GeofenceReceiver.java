package nl.valsalin.strandapp.denhaag.controller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.valsalin.strandapp.denhaag.MainActivity;
import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.AllAlertsEvent;
import nl.valsalin.strandapp.denhaag.model.Alert;
import nl.valsalin.strandapp.denhaag.service.AlertService;

/**
 * Receives changes in location relative to alerts.
 */
public class GeofenceReceiver extends BroadcastReceiver {
    /**
     * Geofences that were activated during this session.
     */
    private volatile List<Geofence> activatedGeofences = new CopyOnWriteArrayList<>();

    /**
     * Geofences that were deactivated during this session.
     */
    private volatile List<Geofence> deactivatedGeofences = new CopyOnWriteArrayList<>();

    /**
     * Kept from the latest onReceive so that sendLocalNotificationForAlert can still build
     * notifications later, from the EventBus callback.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        if (!event.hasError()) {
            handleGeofencingEvent(event);
        } else {
            Log.e(getClass().getName(), "Geofence error code: " + event.getErrorCode());
        }
    }

    private void handleGeofencingEvent(GeofencingEvent event) {
        List<Geofence> triggeringGeofences = event.getTriggeringGeofences();

        switch (event.getGeofenceTransition()) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                // An enter adds the triggering fences to the activated list and removes them from
                // the deactivated one. Each triggering fence then sits only in the activated list.
                // An exit does the reverse.
                synchronized (this) {
                    activatedGeofences.addAll(triggeringGeofences);
                    deactivatedGeofences.removeAll(triggeringGeofences);
                }
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                synchronized (this) {
                    activatedGeofences.removeAll(triggeringGeofences);
                    deactivatedGeofences.addAll(triggeringGeofences);
                }
                break;
            default:
                Log.e(getClass().getName(), "Invalid geofence transition: " + event.getGeofenceTransition());
                break;
        }
        // Only this method and onEventAsync change the registration, and both do it under this
        // lock. The receiver stays registered until one AllAlertsEvent arrives.
        synchronized (this) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // Now load all alerts so we can match them with the geofences and check if they have been seen already.
        Alert.all();
    }

    /**
     * Runs on an EventBus background thread. It unregisters first, so one load of alerts is
     * handled only once.
     */
    public void onEventAsync(AllAlertsEvent event) {
        synchronized (this) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        List<Alert> activatedAlerts;
        List<Alert> deactivatedAlerts;
        // Matching and clearing happen in one locked block. A transition recorded meanwhile
        // therefore cannot be cleared before it has been matched.
        synchronized (this) {
            // Find out which alerts belong to the activated geofences.
            activatedAlerts = findMatchingAlerts(activatedGeofences, event.getAlerts());
            // Find out which alerts belong to the deactivated geofences.
            deactivatedAlerts = findMatchingAlerts(deactivatedGeofences, event.getAlerts());
            // Clear both the lists so processing thread can start fresh the next time.
            activatedGeofences.clear();
            deactivatedGeofences.clear();
        }

        // The contains() check keeps each alert once, even when it appears in both the activated
        // and deactivated lists.
        List<Alert> seenAlerts = new ArrayList<>();
        // Check which alerts were seen, and mark them for un-registration.
        for (Alert a : activatedAlerts) {
            if (a.isSeen() && !seenAlerts.contains(a)) {
                seenAlerts.add(a);
            }
        }
        for (Alert a : deactivatedAlerts) {
            if (a.isSeen() && !seenAlerts.contains(a)) {
                seenAlerts.add(a);
            }
        }

        // Now un-register all alerts that have been seen from the location manager
        LocationManager.getInstance().unregisterAlerts(seenAlerts);

        // Pass the activated and deactivated alerts on to the alert service.
        AlertService.getInstance().addNotificationAlerts(activatedAlerts);
        AlertService.getInstance().removeNotificationAlerts(deactivatedAlerts);

        // In case we are in the foreground, we can immediately send the Alerts to the
        // user interface. Otherwise a local notification is sent for every notification alert.
        if (MainActivity.isInForeground && !SharedPreferencesManager.getInstance().firstUse()) {
            AlertService.getInstance().tryOpenNotificationAlert();
        } else {
            // Notifications go out for every alert AlertService currently holds, not only for this
            // batch. Null entries are skipped.
            for (Alert a : AlertService.getInstance().getNotificationAlerts()) {
                if (a != null) {
                    sendLocalNotificationForAlert(a);
                }
            }
        }

    }

    /**
     * The alert ID is used as the notification ID. Posting the same alert again replaces its
     * notification instead of adding another one.
     */
    private void sendLocalNotificationForAlert(Alert alert) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon())
                .setColor(ContextCompat.getColor(context, R.color.orange))
                .setContentTitle(alert.getTitle())
                .setContentText(alert.getContent());

        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so they all share one
        // PendingIntent that opens MainActivity.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager =

                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(alert.getId(), builder.build());
    }

    /**
     * Return different notification icons for Lollipop and pre-Lollipop.
     */
    private int getNotificationIcon() {
        // From Lollipop on, the system draws small icons as a white silhouette, so the contour
        // icon is used there.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.app_icon_contour : R.mipmap.ic_launcher;
    }

    /**
     * Loop through the provided geofence list and match them with the provided alerts.
     *
     * @param geofences List of geofences that we are looking for in the alert list.
     * @param allAlerts List of all Alerts.
     * @return A list of matching Alerts.
     */
    private List<Alert> findMatchingAlerts(List<Geofence> geofences, List<Alert> allAlerts) {
        // An alert matches when its ID as a decimal string equals the request ID, e.g. alert 42
        // and request ID "42". Only the first match per fence is taken. A fence with no matching
        // alert adds nothing, and a fence listed twice adds its alert twice.
        List<Alert> matchingAlerts = new ArrayList<>(geofences.size());
        for (Geofence g : geofences) {
            for (Alert a : allAlerts) {
                // If the alert ID and geofence request ID match then this is the alert we want.
                if ((a.getId() + "").equals(g.getRequestId())) {
                    matchingAlerts.add(a);
                    break;
                }
            }
        }
        return matchingAlerts;
    }
}
