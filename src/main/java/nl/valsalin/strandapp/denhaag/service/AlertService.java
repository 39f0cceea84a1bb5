package nl.valsalin.strandapp.denhaag.service;

import android.os.Bundle;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.controller.LocationManager;
import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;
import nl.valsalin.strandapp.denhaag.event.AllAlertsEvent;
import nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent;
import nl.valsalin.strandapp.denhaag.model.Alert;
import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;
import nl.valsalin.strandapp.denhaag.model.wrapper.AlertWrapper;
import nl.valsalin.strandapp.denhaag.util.ListUtil;
import nl.valsalin.strandapp.denhaag.util.LocaleUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Call {@link #fetchAllAlerts()} to start fetching all alerts. You can get all the
 * alerts by attaching an {@link de.greenrobot.event.EventBus} that listens to
 * {@link nl.valsalin.strandapp.denhaag.event.AllAlertsEvent}.
 */
public class AlertService extends AService {
    /**
     * Single shared instance, created on demand by getInstance.
     */
    private static AlertService instance;

    private IAlertApiService apiService;

    /**
     * When we fetch alerts, we put it here
     */
    private volatile AlertWrapper lastAlertResponse;

    /**
     * The queue of notifications pending for display
     */
    private volatile Queue<Alert> notificationAlertQueue;

    /**
     * Non-null exactly while a notification is on screen. This blocks tryOpenNotificationAlert
     * from opening a second one.
     */
    private volatile Alert currentlyDisplayedNotificationAlert;

    /**
     * Keeps fetchAllAlerts from starting a second request while one is outstanding.
     */
    private volatile boolean isCurrentlyFetchingAlerts;

    private AlertService() {
        Log.d(getClass().getName(), "Initializing AlertService singleton");

        // The queue is FIFO, so alerts are shown in the order they were added.
        notificationAlertQueue = new ConcurrentLinkedQueue<>();
        isCurrentlyFetchingAlerts = false;
        apiService = getRestAdapterInstance().create(IAlertApiService.class);
    }

    public static AlertService getInstance() {
        if (instance == null) {
            synchronized (AlertService.class) {
                if (instance == null) {
                    instance = new AlertService();
                }
            }
        }
        return instance;
    }

    /**
     * Fetch all alerts. When fetching is done, a {@link nl.valsalin.strandapp.denhaag.event.AllAlertsEvent}
     * will be fired. It delivers you the alerts.
     */
    public void fetchAllAlerts() {
        Callback<AlertWrapper> callback = new DefaultCallback<AlertWrapper>("ALL_ALERTS") {

            // Each fetchAllAlerts call creates a new callback, so every fetch gets at most one
            // retry.
            private boolean hasRetried = false;

            @Override
            public void success(AlertWrapper wrapper, Response response) {
                super.success(wrapper, response);

                // Cleared first, so a later fetchAllAlerts can start a new request.
                isCurrentlyFetchingAlerts = false;

                // MIN_VALUE makes the first response count as changed when there is no cache.
                long oldTimestamp = Long.MIN_VALUE;
                long currentTimestamp;
                // The old timestamp is read and the new wrapper cached under the same lock, so no
                // other thread sees a mix of the two.
                synchronized (AlertService.class) {
                    if (hasAlertCache()) {
                        oldTimestamp = lastAlertResponse.getTimestamp();
                    }

                    currentTimestamp = wrapper.getTimestamp();

                    // Cache alert result
                    lastAlertResponse = wrapper;
                }

                // Only send event when data has changed
                if (currentTimestamp > oldTimestamp) {
                    // Skipped when the timestamp is not newer, because the cached alerts were
                    // already posted when the fetch started.
                    postAllAlertsEvent();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // This posts ApiRequestFailedEvent for every failure, including a first failure
                // whose retry later succeeds.
                super.failure(retrofitError);

                isCurrentlyFetchingAlerts = false;

                if (!isCurrentlyFetchingAlerts && !hasRetried) {
                    Log.d(getClass().getSimpleName(), "Retrying the alerts/all call because of a failure (possibly 502 Bad Gateway).");
                    // Set before retrying. The retry reuses this callback, so a second failure
                    // does not retry again.
                    hasRetried = true;
                    // The retry is a fetch too, so a call meanwhile starts none.
                    isCurrentlyFetchingAlerts = true;
                    apiService.listAlerts(LocaleUtil.getLocaleString(), this);
                }
            }
        };

        // Return cached alerts
        if (hasAlertCache()) {
            // Subscribers get the cached alerts at once. Fresh alerts follow only if their
            // timestamp is newer.
            postAllAlertsEvent();
        }

        if (!isCurrentlyFetchingAlerts) {
            isCurrentlyFetchingAlerts = true;
            apiService.listAlerts(LocaleUtil.getLocaleString(), callback);
        }
    }

    /**
     * Create a defensive copy of the alert cache, and POST it
     */
    private void postAllAlertsEvent() {
        synchronized (AlertService.class) {
            if (hasAlertCache()) {
                // Subscribers get cloned alerts, so they cannot change the cache.
                EventBus.getDefault().post(new AllAlertsEvent(lastAlertResponse.getAlertsClone()));
            }
        }
    }

    private boolean hasAlertCache() {
        synchronized (AlertService.class) {
            return lastAlertResponse != null;
        }
    }

    public void deleteAlertCache() {
        synchronized (AlertService.class) {
            lastAlertResponse = null;
        }
    }

    /**
     * Open the next queued notification alert, if there is one and none is being displayed.
     * <p/>
     * The alert is removed from the queue, remembered as the displayed alert, and a
     * {@link nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent} is posted with its id.
     * <p/>
     * If there is alert info available but {@link #isDisplayingNotificationAlert()}, this method
     * just does nothing.
     */
    public void tryOpenNotificationAlert() {
        // The check, poll and "displayed" mark happen under one lock, so two callers cannot open
        // two alerts.
        synchronized (AlertService.class) {
            if (hasNotificationAlert() && !isDisplayingNotificationAlert()) {

                // Step 1, remove the alert info from the queue
                Alert alert = pollNotificationAlert();

                // The alert is recorded as displayed before the event is posted, so a re-entrant
                // call from a subscriber finds one open and does nothing.
                if (alert != null) {

                    // Step 2, send the request with the info
                    Bundle bundle = new Bundle();
                    bundle.putInt(Constant.ALERT_ID, alert.getId());

                    // Saved for later
                    currentlyDisplayedNotificationAlert = alert;

                    // Broadcast a request to open the notification fragment
                    EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_notification,
                            bundle, FragmentDisplayType.NOTIFICATION_OVERLAY));
                }
            }
        }
    }

    /**
     * Call this when the Notification popup/dialog is ready to be closed
     */
    public void notDisplayingNotification() {
        // Marks the shown alert as seen and unregisters it, then frees the slot. It does nothing
        // when no alert is shown. The next queued alert only opens on a later
        // tryOpenNotificationAlert call.
        synchronized (AlertService.class) {

            // Mark this alert as received, so it won't be displayed again
            if (isDisplayingNotificationAlert()) {
                SharedPreferencesManager.getInstance().addAlertsSeen(ListUtil.fromVararg(currentlyDisplayedNotificationAlert));

                LocationManager.getInstance().unregisterAlerts(ListUtil.fromVararg(currentlyDisplayedNotificationAlert));

                // Remove the cached object
                currentlyDisplayedNotificationAlert = null;
            }
        }
    }

    /**
     * Call this when the notification popup could not be opened yet: the alert goes back into the
     * queue, unseen, and the next tryOpenNotificationAlert opens it.
     */
    public void notShownNotification() {
        synchronized (AlertService.class) {
            if (isDisplayingNotificationAlert()) {
                notificationAlertQueue.add(currentlyDisplayedNotificationAlert);
                currentlyDisplayedNotificationAlert = null;
            }
        }
    }

    /**
     * Add the alerts that are not queued or seen yet to the queue to be shown to the user.
     */
    public void addNotificationAlerts(List<Alert> alerts) {
        synchronized (AlertService.class) {
            for (Alert alert : alerts) {
                // contains relies on Alert.equals. Alerts already queued or already seen are
                // skipped. The list itself must not be null.
                if (!notificationAlertQueue.contains(alert) && !alert.isSeen()) {
                    Log.d(getClass().getName(), "Trying to add alert notification to queue with id " + alert.getId());

                    notificationAlertQueue.add(alert);
                }
            }
        }
    }

    /**
     * Remove the alerts from the queue to be shown.
     */
    public void removeNotificationAlerts(List<Alert> alerts) {
        synchronized (AlertService.class) {
            for (Alert alert : alerts) {
                Log.d(getClass().getName(), "Trying to remove alert notification from queue with id " + alert.getId());

                // Only affects queued alerts. An alert that is currently displayed stays
                // displayed.
                notificationAlertQueue.remove(alert);
            }
        }
    }

    /**
     * Check if there is an alert notification available
     *
     * @return True when there is something to show, false otherwise
     */
    public boolean hasNotificationAlert() {
        synchronized (AlertService.class) {
            return notificationAlertQueue.size() > 0;
        }
    }

    /**
     * Check if there is currently an alert notification shown
     *
     * @return True when there is something being shown, false otherwise
     */
    public boolean isDisplayingNotificationAlert() {
        synchronized (AlertService.class) {
            return currentlyDisplayedNotificationAlert != null;
        }
    }

    /**
     * Get the Alert in the front of the queue, but don't remove it
     * @return Alert
     */
    public Alert peekNotificationAlert() {
        synchronized (AlertService.class) {
            return notificationAlertQueue.peek();
        }
    }

    public List<Alert> getNotificationAlerts() {
        synchronized (AlertService.class) {
            // Returns a fixed-size snapshot. Changing the queue later does not change the list,
            // and adding to the list throws.
            return Arrays.asList(notificationAlertQueue.toArray(new Alert[notificationAlertQueue.size()]));
        }
    }

    private Alert pollNotificationAlert() {
        synchronized (AlertService.class) {
            // Returns null when the queue is empty.
            return notificationAlertQueue.poll();
        }
    }
}
