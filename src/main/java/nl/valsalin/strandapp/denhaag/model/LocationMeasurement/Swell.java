package nl.valsalin.strandapp.denhaag.model.LocationMeasurement;

import nl.valsalin.strandapp.denhaag.model.AEntity;

/**
 * Swell of the sea, the long waves that come from far away.
 */
public class Swell extends AEntity {
    /**
     * In metres, like Water's wave height.
     */
    private double height;

    public double getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "Swell: height=" + height;
    }

    @Override
    public Swell clone() {
        Swell result = new Swell();
        result.height = height;

        return result;
    }
}
