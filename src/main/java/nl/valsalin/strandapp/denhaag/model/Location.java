/*
 * An immutable latitude/longitude pair: both fields are final and set only in the constructor, so
 * an instance can be shared freely.
 */
package nl.valsalin.strandapp.denhaag.model;

/**
 * A latitude/longitude pair in degrees. Unlike android.location.Location it carries nothing else.
 */
public class Location {
    private final double latitude;
    private final double longitude;

    /**
     * No range check is made, so any double is accepted for either coordinate.
     */
    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "Location: latitude=" + latitude + ", longitude=" + longitude;
    }
}
