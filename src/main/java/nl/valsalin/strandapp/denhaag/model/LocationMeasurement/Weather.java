package nl.valsalin.strandapp.denhaag.model.LocationMeasurement;

import com.google.gson.annotations.SerializedName;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.ChangeColorEvent;
import nl.valsalin.strandapp.denhaag.model.AEntity;

/**
 * Weather read from JSON. Temperatures are in degrees Celsius, the wind direction in degrees
 * and the wind speed in km/h.
 */
public class Weather extends AEntity {
    private int temperature;
    @SerializedName("wind_chill")
    private int windChill;
    @SerializedName("wind_direction")
    private int windDirection;
    @SerializedName("wind_speed")
    private int windSpeed;
    @SerializedName("uv_index")
    private int uvIndex;
    /**
     * In percent.
     */
    private int humidity;
    /**
     * One of the codes that ChangeColorEvent.getColorEventForWeatherCode knows.
     */
    @SerializedName("weather_code")
    private int weatherCode;

    public int getTemperature() {
        return temperature;
    }

    public int getWindChill() {
        return windChill;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    /**
     * The animation-list drawable for the weather code. The codes are grouped as in
     * ChangeColorEvent, whose palettes can be compared by identity; both thunderstorm groups share
     * one drawable, and unknown codes are sunny there too.
     */
    public int getWeatherDrawable() {
        ChangeColorEvent group = ChangeColorEvent.getColorEventForWeatherCode(weatherCode);

        if (group == ChangeColorEvent.EVENT_CLOUDY) {
            return R.drawable.weather_cloudy;
        } else if (group == ChangeColorEvent.EVENT_LIGHT_RAIN) {
            return R.drawable.weather_light_rain;
        } else if (group == ChangeColorEvent.EVENT_HEAVY_RAIN) {
            return R.drawable.weather_heavy_rain;
        } else if (group == ChangeColorEvent.EVENT_SNOW) {
            return R.drawable.weather_snow;
        } else if (group == ChangeColorEvent.EVENT_FOGGY) {
            return R.drawable.weather_foggy;
        } else if (group == ChangeColorEvent.EVENT_THUNDERSTORM || group == ChangeColorEvent.EVENT_THUNDERSTORM_RAIN) {
            return R.drawable.weather_thunderstorm;
        } else {
            return R.drawable.weather_sunny;
        }
    }

    @Override
    public String toString() {
        return "Weather: temperature=" + temperature + ", weatherCode=" + weatherCode + ", windSpeed=" + windSpeed;
    }

    @Override
    public Weather clone() {
        Weather result = new Weather();
        result.temperature = temperature;
        result.windChill = windChill;
        result.windDirection = windDirection;
        result.windSpeed = windSpeed;
        result.uvIndex = uvIndex;
        result.humidity = humidity;
        result.weatherCode = weatherCode;

        return result;
    }
}
