package nl.valsalin.strandapp.denhaag.model;

import ch.hsr.geohash.GeoHash;

import nl.valsalin.strandapp.denhaag.model.LocationMeasurement.Astronomy;
import nl.valsalin.strandapp.denhaag.model.LocationMeasurement.Water;
import nl.valsalin.strandapp.denhaag.model.LocationMeasurement.Weather;
import nl.valsalin.strandapp.denhaag.service.LocationMeasurementService;

/**
 * Weather, water and sun times measured for one area, as answered for its geohash.
 */
public class LocationMeasurementData extends AEntity {
    private Weather weather;
    private Water water;
    private Astronomy astronomy;

    public Weather getWeather() {
        return weather;
    }

    public Water getWater() {
        return water;
    }

    public Astronomy getAstronomy() {
        return astronomy;
    }

    /**
     * Only starts the fetch through LocationMeasurementService. The data arrives in a
     * LocationMeasuredEvent.
     */
    public static void measure(String geohash) {
        LocationMeasurementService.getInstance().fetchLocationMeasurementData(geohash);
    }

    public static void measure(GeoHash geohash) {
        LocationMeasurementService.getInstance().fetchLocationMeasurementData(geohash);
    }

    @Override
    public String toString() {
        return "LocationMeasurementData: weather=" + weather + ", water=" + water + ", astronomy=" + astronomy;
    }

    @Override
    public LocationMeasurementData clone() {
        // Each part goes through its own clone(). A missing part stays null.
        LocationMeasurementData result = new LocationMeasurementData();
        result.weather = weather != null ? weather.clone() : null;
        result.water = water != null ? water.clone() : null;
        result.astronomy = astronomy != null ? astronomy.clone() : null;

        return result;
    }
}
