/*
 * Expandable weather panel that shows measurements for a location, received as events from the
 * default EventBus. Initialisation waits for the first global layout: its views are then bound and
 * measured, it registers for sticky events, requests a measurement and collapses the details
 * instantly. LocationMeasurementData.measure triggers the data request, and the resulting
 * LocationMeasuredEvent fills in the texts and icons on the main thread. toggle, expand and
 * collapse animate the details container between zero and the height measured at setup, while
 * ChangeColorEvent recolours the header and details.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ch.hsr.geohash.GeoHash;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.ChangeColorEvent;
import nl.valsalin.strandapp.denhaag.event.LocationMeasuredEvent;
import nl.valsalin.strandapp.denhaag.model.LocationMeasurement.Astronomy;
import nl.valsalin.strandapp.denhaag.model.LocationMeasurement.Water;
import nl.valsalin.strandapp.denhaag.model.LocationMeasurement.Weather;
import nl.valsalin.strandapp.denhaag.model.LocationMeasurementData;
import nl.valsalin.strandapp.denhaag.util.AnimationUtil;
import nl.valsalin.strandapp.denhaag.util.VersionSpecific;

/**
 * Weather widget showing the measurements for a location
 */
public class WeatherWidget extends LinearLayout
{

    //region VARIABLES

    @Bind(R.id.header)
    View headerContainer;
    @Bind(R.id.details)
    View detailsContainer;

    @Bind(R.id.weather_icon)
    ImageView weatherIcon;
    @Bind(R.id.temperature)
    TextView temperature;
    @Bind(R.id.water_temperature)
    TextView waterTemperature;
    @Bind(R.id.wind_chill)
    TextView windChill;
    @Bind(R.id.sunrise_value)
    TextView sunriseTextView;
    @Bind(R.id.sunset_value)
    TextView sunsetTextView;
    @Bind(R.id.wind_direction_value)
    TextView windDirectionTextView;
    @Bind(R.id.wind_speed_value)
    TextView windSpeedTextView;
    @Bind(R.id.wave_height_value)
    TextView waveHeightTextView;
    @Bind(R.id.uv_index_value)
    TextView uvIndexTextView;
    @Bind(R.id.humidity_value)
    TextView humidityTextView;
    @Bind(R.id.swell_value)
    TextView swellTextView;
    @Bind(R.id.wind_direction_icon_small)
    ImageView windDirectionIcon;

    /**
     * The fully expanded height of the details, captured once before the first collapse; expand
     * animates back to this value.
     */
    private int detailsContainerHeight;
    /**
     * Tracks the requested state for toggle, and is set before any animation finishes.
     */
    private boolean expanded= false;

    //endregion

    //region CONSTRUCTORS

    public WeatherWidget(Context context)
    {
        // Every constructor funnels into the three-argument one, so the layout listener is
        // registered exactly once per instance.
        this(context, null);
    }

    public WeatherWidget(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WeatherWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself first, so onCreate runs only after the first layout
                // pass and not on every later one.
                VersionSpecific.removeGlobalLayoutListener(WeatherWidget.this, this);
                WeatherWidget.this.onCreate();
            }
        });
    }


    //endregion

    //region LIFECYCLE

    private void onCreate()
    {
        // Binding happens here rather than in the constructor because the child views exist only
        // after the layout pass.
        ButterKnife.bind(this);
        if(!EventBus.getDefault().isRegistered(this))
        {
            // Sticky registration immediately delivers the last posted LocationMeasuredEvent or
            // ChangeColorEvent, if any; the isRegistered check prevents a second registration from
            // failing.
            EventBus.getDefault().registerSticky(this);
        }

        // Placeholder from resource
        windChill.setText(getResources().getText(R.string.weather_wind_chill) + "--°");

        // The details are still expanded at this point, so this reads their full height; reversing
        // the order with the collapse below would store 0.
        this.detailsContainerHeight = this.detailsContainer.getMeasuredHeight();
        // Requests a measurement for a fixed geohash until setLocation supplies another one.
        LocationMeasurementData.measure("u1701");
        this.collapse(false); // collapse only after the details height has been measured
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // After unbind the view fields are null, which is why the measurement handler tests
        // weatherIcon first.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }



    //endregion

    //region METHODS

    public void setLocation(GeoHash geohash)
    {
        // Only starts a measurement; the widget updates when the matching event arrives.
        LocationMeasurementData.measure(geohash);
    }

    public void toggle() {
        if(this.expanded) {
            this.collapse();
        } else {
            this.expand();
        }
    }

    public void expand() {
        this.expanded = true;
        // Animates the details from 0 back up to the height stored during setup.
        AnimationUtil.expand(detailsContainer, detailsContainerHeight);
    }

    public void collapse() {
       this.collapse(true);
    }

    public void collapse(boolean animated)
    {
        this.expanded = false;
        if (animated) {
            AnimationUtil.collapse(this.detailsContainer, 0);
        } else {
            // The zero duration makes the collapse instant, used once during setup so the panel
            // starts closed without visible motion.
            AnimationUtil.collapse(this.detailsContainer, 0, 0L);
        }
    }

    //endregion

    //region SLOTS

    public void onEventMainThread(LocationMeasuredEvent locationMeasuredEvent)
    {
        // Skips the update when the views are unbound, either before the first layout or after
        // detachment.
        if(this.weatherIcon != null)
        {
            // The weather drawable must be an animation-list resource, because it is cast to
            // AnimationDrawable and started.
            Drawable weatherDrawable = ContextCompat.getDrawable(getContext(), locationMeasuredEvent.getLocationMeasurements().getWeather().getWeatherDrawable());
            this.weatherIcon.setImageDrawable(weatherDrawable);
            ((AnimationDrawable) weatherDrawable).start();

            Weather weather = locationMeasuredEvent.getLocationMeasurements().getWeather();
            Water water = locationMeasuredEvent.getLocationMeasurements().getWater();
            Astronomy astronomy = locationMeasuredEvent.getLocationMeasurements().getAstronomy();

            this.temperature.setText(weather.getTemperature() + "°");
            this.waterTemperature.setText(water.getTemperature() + "°");
            this.windChill.setText("" + getResources().getText(R.string.weather_wind_chill) + weather.getWindChill() + "°");

            // Formats sunrise and sunset as 24-hour hours and minutes in the device's default time
            // zone.
            DateFormat dateFormat = new SimpleDateFormat("HH:mm");
            this.sunriseTextView.setText("" +  dateFormat.format(astronomy.getSunrise()));
            this.sunsetTextView.setText("" + dateFormat.format(astronomy.getSunset()));
            // Wind direction is shown both as a cardinal label and as the rotation of the small
            // icon, in the same degrees.
            this.windDirectionTextView.setText(directionToCardinal(weather.getWindDirection()));
            // Wind speed arrives in km/h and is displayed as a Beaufort number.
            this.windSpeedTextView.setText(kmphToBft(weather.getWindSpeed()));
            this.waveHeightTextView.setText("" + water.getWaveHeight());
            this.uvIndexTextView.setText("UV " + weather.getUvIndex());
            this.humidityTextView.setText("" + weather.getHumidity());
            this.swellTextView.setText("" + water.getSwell().getHeight());
            this.windDirectionIcon.setRotation(weather.getWindDirection());
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void onEventMainThread(ChangeColorEvent changeColorEvent)
    {
        // The header uses the dark colour and the details use the button colour from the same
        // event.
        this.headerContainer.setBackgroundColor(changeColorEvent.getDarkColor());
        this.detailsContainer.setBackgroundColor(changeColorEvent.getButtonColor());
    }

    //endregion

    //region (PRIVATE) METHODS

    private String directionToCardinal(int direction) {
        // Maps degrees to eight 45-degree sectors centred on the compass points: for example 100
        // gives east and 250 gives west, while values from 337 up, and negative values, give
        // north.
        Resources resources = getResources();

        if(direction < 22) {
            return resources.getString(R.string.weather_wind_direction_north);
        }

        if(direction < 67) {
            return resources.getString(R.string.weather_wind_direction_north_east);
        }

        if(direction < 112) {
            return resources.getString(R.string.weather_wind_direction_east);
        }

        if(direction < 157) {
            return resources.getString(R.string.weather_wind_direction_south_east);
        }

        if(direction < 202) {
            return resources.getString(R.string.weather_wind_direction_south);
        }

        if(direction < 247) {
            return resources.getString(R.string.weather_wind_direction_south_west);
        }

        if(direction < 292) {
            return resources.getString(R.string.weather_wind_direction_west);
        }

        if(direction < 337) {
            return resources.getString(R.string.weather_wind_direction_north_west);
        }

        if(direction < 337 ) {
            return resources.getString(R.string.weather_wind_direction_north);
        }

        return resources.getString(R.string.weather_wind_direction_north);
    }

    private String kmphToBft(int windSpeed) {
        // Converts km/h to m/s, then inverts the Beaufort relation v = 0.836 * B^1.5; for example
        // 36 km/h is 10 m/s, 10 / 0.836 ≈ 11.96, and 11.96^(2/3) ≈ 5.23.
        double bft = Math.pow(windSpeed * (1d / 3600 * 1000) / 0.836d, 2d / 3d);
        // The cast truncates, so 5.23 is shown as "5 Bft".
        return (int)bft + " Bft";
    }

    //endregion
}
