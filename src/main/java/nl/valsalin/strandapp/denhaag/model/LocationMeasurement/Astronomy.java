package nl.valsalin.strandapp.denhaag.model.LocationMeasurement;

import java.util.Date;

import nl.valsalin.strandapp.denhaag.model.AEntity;

/**
 * Sunrise and sunset of the measured day, parsed with the date format of AService.
 */
public class Astronomy extends AEntity {
    private Date sunrise;
    private Date sunset;

    public Date getSunrise() {
        return sunrise;
    }

    public Date getSunset() {
        return sunset;
    }

    @Override
    public String toString() {
        return "Astronomy: sunrise=" + sunrise + ", sunset=" + sunset;
    }

    @Override
    public Astronomy clone() {
        // Date is mutable, so the copy gets its own instances. A null date stays null.
        Astronomy result = new Astronomy();
        result.sunrise = sunrise != null ? new Date(sunrise.getTime()) : null;
        result.sunset = sunset != null ? new Date(sunset.getTime()) : null;

        return result;
    }
}
