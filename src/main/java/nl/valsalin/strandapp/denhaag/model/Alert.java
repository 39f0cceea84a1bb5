package nl.valsalin.strandapp.denhaag.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;
import nl.valsalin.strandapp.denhaag.service.AlertService;

/**
 * A message for everyone inside a circular zone, until its expiration date. Equality uses only
 * the id.
 */
public class Alert extends AEntity {
    private int id;

    private String title;

    private String content;

    private double latitude;

    private double longitude;

    /**
     * In metres.
     */
    private double radius;

    @SerializedName("expiration_date")
    private Date expirationDate;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Milliseconds from now until the expiration date, negative once it has passed. An alert
     * without an expiration date gives 0, so it counts as expired.
     */
    public long determineExpirationDurationMS() {
        return expirationDate != null ? expirationDate.getTime() - System.currentTimeMillis() : 0;
    }

    /**
     * True once the user has closed this alert, as remembered by SharedPreferencesManager.
     */
    public boolean isSeen() {
        return SharedPreferencesManager.getInstance().hasAlertBeenSeen(id);
    }

    /**
     * Only starts the fetch through AlertService. The alerts arrive in an AllAlertsEvent.
     */
    public static void all() {
        AlertService.getInstance().fetchAllAlerts();
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof Alert)
                && (this.getId() == ((Alert) other).getId());
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "Alert: id=" + id + ", title=" + title + ", expirationDate=" + expirationDate;
    }

    @Override
    public Alert clone() {
        Alert result = new Alert();
        result.id = id;
        result.title = title;
        result.content = content;
        result.latitude = latitude;
        result.longitude = longitude;
        result.radius = radius;
        // Date is mutable, so the copy gets its own instance.
        result.expirationDate = expirationDate != null ? new Date(expirationDate.getTime()) : null;

        return result;
    }
}
