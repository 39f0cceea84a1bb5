/*
 * Fills WeatherWidget's annotated view fields from a view hierarchy and clears them again, one id
 * per field.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;

/**
 * The type parameter allows WeatherWidget or a subclass; because the fields are assigned directly,
 * they must stay non-private and in this package.
 */
public class WeatherWidget$$ViewBinder<T extends nl.valsalin.strandapp.denhaag.view.component.WeatherWidget> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the view by id in source and fails, naming the field
   * in its message, if that view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header and details containers are kept as plain View, so no cast is needed for them.
    view = finder.findRequiredView(source, R.id.header, "field 'headerContainer'");
    target.headerContainer = view;
    view = finder.findRequiredView(source, R.id.details, "field 'detailsContainer'");
    target.detailsContainer = view;
    view = finder.findRequiredView(source, R.id.weather_icon, "field 'weatherIcon'");
    // castView converts the found view to the field's declared type, here ImageView, and reports
    // the field name if the view has a different type.
    target.weatherIcon = finder.castView(view, R.id.weather_icon, "field 'weatherIcon'");
    view = finder.findRequiredView(source, R.id.temperature, "field 'temperature'");
    target.temperature = finder.castView(view, R.id.temperature, "field 'temperature'");
    view = finder.findRequiredView(source, R.id.water_temperature, "field 'waterTemperature'");
    target.waterTemperature = finder.castView(view, R.id.water_temperature, "field 'waterTemperature'");
    view = finder.findRequiredView(source, R.id.wind_chill, "field 'windChill'");
    target.windChill = finder.castView(view, R.id.wind_chill, "field 'windChill'");
    view = finder.findRequiredView(source, R.id.sunrise_value, "field 'sunriseTextView'");
    target.sunriseTextView = finder.castView(view, R.id.sunrise_value, "field 'sunriseTextView'");
    view = finder.findRequiredView(source, R.id.sunset_value, "field 'sunsetTextView'");
    target.sunsetTextView = finder.castView(view, R.id.sunset_value, "field 'sunsetTextView'");
    view = finder.findRequiredView(source, R.id.wind_direction_value, "field 'windDirectionTextView'");
    target.windDirectionTextView = finder.castView(view, R.id.wind_direction_value, "field 'windDirectionTextView'");
    view = finder.findRequiredView(source, R.id.wind_speed_value, "field 'windSpeedTextView'");
    target.windSpeedTextView = finder.castView(view, R.id.wind_speed_value, "field 'windSpeedTextView'");
    view = finder.findRequiredView(source, R.id.wave_height_value, "field 'waveHeightTextView'");
    target.waveHeightTextView = finder.castView(view, R.id.wave_height_value, "field 'waveHeightTextView'");
    view = finder.findRequiredView(source, R.id.uv_index_value, "field 'uvIndexTextView'");
    target.uvIndexTextView = finder.castView(view, R.id.uv_index_value, "field 'uvIndexTextView'");
    view = finder.findRequiredView(source, R.id.humidity_value, "field 'humidityTextView'");
    target.humidityTextView = finder.castView(view, R.id.humidity_value, "field 'humidityTextView'");
    view = finder.findRequiredView(source, R.id.swell_value, "field 'swellTextView'");
    target.swellTextView = finder.castView(view, R.id.swell_value, "field 'swellTextView'");
    view = finder.findRequiredView(source, R.id.wind_direction_icon_small, "field 'windDirectionIcon'");
    // The small wind-direction icon is bound last; the order has no effect, since every lookup is
    // independent.
    target.windDirectionIcon = finder.castView(view, R.id.wind_direction_icon_small, "field 'windDirectionIcon'");
  }

  /**
   * Sets every bound field back to null; WeatherWidget checks weatherIcon for null to skip
   * measurement updates after this has run.
   */
  @Override public void unbind(T target) {
    target.headerContainer = null;
    target.detailsContainer = null;
    target.weatherIcon = null;
    target.temperature = null;
    target.waterTemperature = null;
    target.windChill = null;
    target.sunriseTextView = null;
    target.sunsetTextView = null;
    target.windDirectionTextView = null;
    target.windSpeedTextView = null;
    target.waveHeightTextView = null;
    target.uvIndexTextView = null;
    target.humidityTextView = null;
    target.swellTextView = null;
    target.windDirectionIcon = null;
  }
}
