/*
 * Models a rectangular map region, given by its top-left and bottom-right corners, plus a point of
 * interest with a title and zoom level. A Region is built either by Gson from snake_case keys or
 * from a database cursor row with the same column names. It is written back to a Regions table as
 * formatted SQL text or as ContentValues. The geometry methods derive the region's middle point,
 * test whether a point lies inside, and measure distance through LocationManager. Distance to the
 * current relevant location relies on LocationManager's shared instance.
 */
package nl.valsalin.strandapp.denhaag.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import nl.valsalin.strandapp.denhaag.controller.LocationManager;

public class Region extends AEntity {
    private int id;

    private String title;

    @SerializedName("top_left_latitude")
    private double topLeftLatitude;
    @SerializedName("top_left_longitude")
    private double topLeftLongitude;
    @SerializedName("bottom_right_latitude")
    private double bottomRightLatitude;
    @SerializedName("bottom_right_longitude")
    private double bottomRightLongitude;
    @SerializedName("poi_title")
    private String poiTitle;
    @SerializedName("poi_latitude")
    private double poiLatitude;
    @SerializedName("poi_longitude")
    private double poiLongitude;
    @SerializedName("poi_zoomlevel")
    private int poiZoomLevel;

    public Region() {}

    /**
     * Expects the cursor to be positioned on a row whose column names match the Gson keys and the
     * insert columns.
     */
    public Region(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("id"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.topLeftLatitude = cursor.getDouble(cursor.getColumnIndex("top_left_latitude"));
        this.topLeftLongitude = cursor.getDouble(cursor.getColumnIndex("top_left_longitude"));
        this.bottomRightLatitude = cursor.getDouble(cursor.getColumnIndex("bottom_right_latitude"));
        this.bottomRightLongitude = cursor.getDouble(cursor.getColumnIndex("bottom_right_longitude"));
        this.poiTitle = cursor.getString(cursor.getColumnIndex("poi_title"));
        this.poiLatitude = cursor.getDouble(cursor.getColumnIndex("poi_latitude"));
        this.poiLongitude = cursor.getDouble(cursor.getColumnIndex("poi_longitude"));
        this.poiZoomLevel = cursor.getInt(cursor.getColumnIndex("poi_zoomlevel"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns a new model Location on each call, so changing it does not move the region.
     */
    public Location getLeftTopPoint() {
        return new Location(this.topLeftLatitude, this.topLeftLongitude);
    }

    public void setTopLeftLatitude(double topLeftLatitude) {
        this.topLeftLatitude = topLeftLatitude;
    }

    public void setTopLeftLongitude(double topLeftLongitude) {
        this.topLeftLongitude = topLeftLongitude;
    }

    public Location getBottomRightPoint() {
        return new Location(this.bottomRightLatitude, this.bottomRightLongitude);
    }

    public void setBottomRightLatitude(double bottomRightLatitude) {
        this.bottomRightLatitude = bottomRightLatitude;
    }

    public void setBottomRightLongitude(double bottomRightLongitude) {
        this.bottomRightLongitude = bottomRightLongitude;
    }

    public String getPoiTitle() {
        return poiTitle;
    }

    public void setPoiTitle(String poiTitle) {
        this.poiTitle = poiTitle;
    }

    /**
     * Unlike the corner getters, this returns an android.location.Location built by
     * LocationManager.
     */
    public android.location.Location getPoiPoint() {
        return LocationManager.createLocation(this.poiLatitude, this.poiLongitude);
    }

    public void setPoiLatitude(double poiLatitude) {
        this.poiLatitude = poiLatitude;
    }

    public void setPoiLongitude(double poiLongitude) {
        this.poiLongitude = poiLongitude;
    }

    public int getPoiZoomLevel() {
        return poiZoomLevel;
    }

    public void setPoiZoomLevel(int poiZoomLevel) {
        this.poiZoomLevel = poiZoomLevel;
    }

    public double getDistanceTo(Location location) {
        // Distance is measured from the middle of the region, not from its nearest edge.
        Location middleLocation = getRegionMiddleLocation();
        return LocationManager.distanceTo(middleLocation.getLatitude(), middleLocation.getLongitude(), location.getLatitude(), location.getLongitude());
    }

    public double getDistanceToCurrentRelevantLocation() {
        // Requires getRelevantLocation to return a non-null location, because its coordinates are
        // read directly.
        android.location.Location relevantLocation = LocationManager.getInstance().getRelevantLocation();
        return this.getDistanceTo(new Location(relevantLocation.getLatitude(), relevantLocation.getLongitude()));
    }

    public Location getRegionMiddleLocation() {
        // This is the average of the two corners. For example, latitudes 52.10 and 52.06 give
        // 52.10 - 0.02 = 52.08, and longitudes 4.26 and 4.30 give 4.26 + 0.02 = 4.28.
        double newLat = this.topLeftLatitude - ((this.topLeftLatitude - this.bottomRightLatitude) / 2);
        double newLong = this.topLeftLongitude + ((this.bottomRightLongitude - this.topLeftLongitude) / 2);

        return new Location(newLat, newLong);
    }

    public boolean isLocationInBounds(double latitude, double longitude) {
        // Bounds are inclusive, so a point on an edge counts as inside. The test assumes the top
        // latitude is at least the bottom one and the left longitude at most the right one;
        // otherwise it returns false for every point.
        return latitude <= this.topLeftLatitude
                && latitude >= this.bottomRightLatitude
                && longitude >= this.topLeftLongitude
                && longitude <= this.bottomRightLongitude;
    }

    // Doubles embedded double quotes so the value stays inside its quoted SQL literal
    private static String escapeQuotes(String value) {
        // A null value passes through unchanged, and %s then writes it as the text null inside the
        // quotes.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    public String getUpdateQuery() {
        // Locale.ENGLISH forces a decimal point; a locale that writes commas, such as Dutch, would
        // turn 52.08 into 52,08 and break the SQL. %f keeps six decimals, so coordinates are
        // rounded to that precision.
        String query = String.format(Locale.ENGLISH,
                "UPDATE Regions SET title = \"%s\", top_left_latitude = %f, top_left_longitude = %f, bottom_right_latitude = %f, bottom_right_longitude = %f, poi_title = \"%s\", poi_latitude = %f, poi_longitude = %f, poi_zoomlevel = %d WHERE id = %d",
                escapeQuotes(this.title),
                this.topLeftLatitude,
                this.topLeftLongitude,
                this.bottomRightLatitude,
                this.bottomRightLongitude,
                escapeQuotes(this.poiTitle),
                this.poiLatitude,
                this.poiLongitude,
                this.poiZoomLevel,
                this.id
        );
        return query;
    }

    public String getInsertQuery() {
        // The id is inserted explicitly, and the order of the values must match the column list
        // one for one.
        String query = String.format(Locale.ENGLISH,
                "INSERT INTO Regions (id, title, top_left_latitude, top_left_longitude, bottom_right_latitude, bottom_right_longitude, poi_title, poi_latitude, poi_longitude, poi_zoomlevel) VALUES (%d, \"%s\", %f, %f, %f, %f, \"%s\", %f, %f, %d)",
                this.id,
                escapeQuotes(this.title),
                this.topLeftLatitude,
                this.topLeftLongitude,
                this.bottomRightLatitude,
                this.bottomRightLongitude,
                escapeQuotes(this.poiTitle),
                this.poiLatitude,
                this.poiLongitude,
                this.poiZoomLevel
        );
        return query;
    }

    public ContentValues getInsertContentValues() {
        // The keys are the Regions column names, and the values go in as typed entries rather than
        // SQL text, so no quote escaping is applied here.
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", this.id);
        contentValues.put("title", this.title);
        contentValues.put("top_left_latitude", this.topLeftLatitude);
        contentValues.put("top_left_longitude", this.topLeftLongitude);
        contentValues.put("bottom_right_latitude", this.bottomRightLatitude);
        contentValues.put("bottom_right_longitude", this.bottomRightLongitude);
        contentValues.put("poi_title", this.poiTitle);
        contentValues.put("poi_latitude", this.poiLatitude);
        contentValues.put("poi_longitude", this.poiLongitude);
        contentValues.put("poi_zoomlevel", this.poiZoomLevel);

        return contentValues;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Region)) {
            return false;
        }
        Region otherRegion = (Region) other;
        // Coordinates are not compared. Both this region's title and poiTitle must be non-null,
        // since equals is called on them directly.
        return (this.getId() == otherRegion.getId())
                && title.equals(otherRegion.getTitle())
                && poiTitle.equals(otherRegion.getPoiTitle())
                && poiZoomLevel == otherRegion.getPoiZoomLevel();
    }

    @Override
    public String toString() {
        return "Region: id = " + id + ", title=" + title;
    }

    @Override
    public Region clone() {
        // Copies all ten fields through the setters, which yields an independent region because
        // every field is a primitive or a String.
        Region result = new Region();
        result.setId(id);
        result.setTitle(title);
        result.setTopLeftLatitude(topLeftLatitude);
        result.setTopLeftLongitude(topLeftLongitude);
        result.setBottomRightLatitude(bottomRightLatitude);
        result.setBottomRightLongitude(bottomRightLongitude);
        result.setPoiTitle(poiTitle);
        result.setPoiLatitude(poiLatitude);
        result.setPoiLongitude(poiLongitude);
        result.setPoiZoomLevel(poiZoomLevel);

        return result;
    }
}
