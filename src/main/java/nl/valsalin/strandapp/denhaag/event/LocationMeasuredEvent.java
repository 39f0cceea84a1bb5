/*
 * Wraps one LocationMeasurementData so it can travel as an event; the reference is kept exactly as
 * passed, neither copied nor checked for null.
 */
package nl.valsalin.strandapp.denhaag.event;

import nl.valsalin.strandapp.denhaag.model.LocationMeasurementData;

/**
 * Event that contains a {@link LocationMeasurementData} object.
 */
public class LocationMeasuredEvent {
    
    private final LocationMeasurementData locationMeasurements;

    public LocationMeasuredEvent(LocationMeasurementData locationMeasurements) {
        this.locationMeasurements = locationMeasurements;
    }

    public LocationMeasurementData getLocationMeasurements() {
        return locationMeasurements;
    }
}
