/*
 * Holds water conditions: wave height, temperature and a nested swell. Gson fills it, with the
 * JSON key wave_height mapped to waveHeight and the other fields read by their own names.
 */
package nl.valsalin.strandapp.denhaag.model.LocationMeasurement;

import com.google.gson.annotations.SerializedName;

import nl.valsalin.strandapp.denhaag.model.AEntity;

public class Water extends AEntity {
    @SerializedName("wave_height")
    private double waveHeight;
    /**
     * Whole numbers only, so any fractional temperature in the source is not kept here.
     */
    private int temperature;
    private Swell swell;

    public double getWaveHeight() {
        return waveHeight;
    }

    public void setWaveHeight(double waveHeight) {
        this.waveHeight = waveHeight;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public Swell getSwell() {
        return swell;
    }

    public void setSwell(Swell swell) {
        this.swell = swell;
    }

    @Override
    public String toString() {
        return "Water: waveHeight=" + waveHeight + ", temperature=" + temperature + ", swell=" + swell;
    }

    @Override
    public Water clone() {
        // Builds a new instance through the setters instead of calling super.clone, so the class
        // needs no Cloneable and no CloneNotSupportedException can occur.
        Water result = new Water();
        result.setWaveHeight(waveHeight);
        result.setTemperature(temperature);
        // Deep-copies the swell so the copy and the original do not share it; a missing swell
        // stays null.
        result.setSwell(swell != null ? swell.clone() : null);

        return result;
    }
}
