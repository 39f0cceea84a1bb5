package nl.valsalin.strandapp.denhaag.util;

import android.content.Context;
import android.graphics.Point;

import nl.valsalin.strandapp.denhaag.Constant;

/**
 * Utility functions for working with map usage.
 * 
 */
public class MapUtil {

    /**
     * Creates a url towards a static google map image.
     * The image has the width of the screen of the current device and half its height.
     * @param context - non-null app context
     * @param latitude - the latitude of the map center
     * @param longitude - the longitude of the map center
     * @return the url of the map image
     */
    public static String createHalfScreenStaticMapImageUrl(Context context, double latitude, double longitude) {
        Point screenSize = ScreenUtil.getScreenSize(context);
        // The height is rounded. Example: a screen 1920 px tall gives 960.
        return createStaticMapImageUrl(latitude, longitude, screenSize.x, (int) Math.round(screenSize.y * 0.5));
    }
    
    /**
     * Creates a url towards a static google map image.
     * @param lat - the latitude
     * @param lng - the longitude
     * @param size - a non-null image size
     * @return the url of the map image
     */
    public static String createStaticMapImageUrl(double lat, double lng, Point size) {
        
        if (size == null) {
            throw new IllegalArgumentException("The size of a map image may not be null.");
        }
        
        return createStaticMapImageUrl(lat, lng, size.x, size.y);
    }

    /**
     * Creates a url towards a static google map image.
     * @param lat - the latitude
     * @param lng - the longitude
     * @param width - the map image width
     * @param height - the map image height
     * @return the url of the map image
     */
    public static String createStaticMapImageUrl(double lat, double lng, int width, int height) {

        // Determine the scale parameter of the static maps api
        int scale = 1;
        // If either side is over 320 px, the double resolution image is requested. Example:
        // 1080x960 gives scale 2.
        if (width > 320 || height > 320) {
            scale = 2;
        }
        
        float zoom = Constant.MAP_ZOOM_LEVEL;
        // Math.round on a float rounds halves up, so 14.5 becomes 15.
        int roundedZoom = Math.round(zoom);
        
        // MapType: "terrain" shows contours, names of places, and roads
        String mapType = "terrain";
        
        // The latitude:longitude center of the map coordinates
        String coordinates = lat + "," + lng;
        
        // Doubles are concatenated with Double.toString, so the decimal separator is a dot
        // whatever the device locale.
        String url = "http://maps.googleapis.com/maps/api/staticmap?" +
                "&zoom=" + roundedZoom +
                "&size=" + width + "x" + height +
                "&scale=" + scale + 
                "&maptype=" + mapType +
                "&center=" + coordinates;

        return url;
    }
    
}
