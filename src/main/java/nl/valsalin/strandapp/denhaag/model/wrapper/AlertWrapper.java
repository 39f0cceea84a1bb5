package nl.valsalin.strandapp.denhaag.model.wrapper;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.model.Alert;

/**
 * Wrapper for all alerts from the API. Use this in the IAlertApiService to retrieve all
 * information, so we can incorporate it in the AlertService and the rest of the app at once.
 */
public class AlertWrapper {

    /**
     * AlertService compares this value between responses to decide whether the alerts changed.
     */
    private long timestamp;

    /**
     * Starts empty, but setAlerts may store null. alertCount and getAlertsClone both handle that.
     */
    private List<Alert> alerts = new ArrayList<>();

    private int alertCount() {
        return alerts != null ? alerts.size() : 0;
    }

    /* Getters and setters */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** This method does not return a defensive copy. */
    public List<Alert> getAlerts() {
        return alerts;
    }

    /** This method returns a defensive copy. */
    public List<Alert> getAlertsClone() {
        // A null list gives null, not an empty list. Each Alert is cloned, so receivers can change
        // their copies without touching this wrapper.
        List<Alert> result;

        if (alerts == null) {
            result = null;
        } else {
            result = new ArrayList<>(alerts.size());
            for (Alert alert : alerts) {
                result.add(alert.clone());
            }
        }

        return result;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }

    @Override
    public String toString() {
        return "Alerts: " + "timestamp=" + timestamp + ", alertCount=" + alertCount();
    }

}
