/*
 * Bundles three Android Location values into one immutable event, so a single post can report the
 * relevant, last known user and selected locations together. Each may be whatever the sender
 * passed, null included, because the constructor does no checks.
 */
package nl.valsalin.strandapp.denhaag.event;

import android.location.Location;

/**
 * Event that indicates that one or more locations have changed.
 */
public class LocationChangedEvent {
    
    private final Location relevantLocation;
    private final Location lastKnownUserLocation;
    private final Location selectedLocation;

    public LocationChangedEvent(Location relevantLocation, Location lastKnownUserLocation, Location selectedLocation) {
        this.relevantLocation = relevantLocation;
        this.lastKnownUserLocation = lastKnownUserLocation;
        this.selectedLocation = selectedLocation;
    }

    public Location getRelevantLocation() {
        return relevantLocation;
    }

    public Location getLastKnownUserLocation() {
        return lastKnownUserLocation;
    }

    public Location getSelectedLocation() {
        return selectedLocation;
    }

    @Override
    public String toString() {
        // Location.toString supplies each part, and string concatenation prints null as "null", so
        // this log text still builds when some locations are missing.
        return "LocationChangedEvent: relevantLocation=" + relevantLocation
                + ", lastKnownUserLocation=" + lastKnownUserLocation
                + ", selectedLocation=" + selectedLocation;
    }
}
