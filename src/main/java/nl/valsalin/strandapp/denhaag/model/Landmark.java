package nl.valsalin.strandapp.denhaag.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ch.hsr.geohash.GeoHash;

import nl.valsalin.strandapp.denhaag.controller.LocationManager;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;
import nl.valsalin.strandapp.denhaag.service.LandmarkService;

/**
 * A place on the beach, such as a lifeguard post. Equality uses only the id. Sorting puts the
 * landmark nearest to the current relevant location first, then the lower id.
 */
public class Landmark extends AEntity implements Comparable<Landmark> {
    /**
     * Five characters, the same precision as the default weather area u1701 (about 5 by 5 km).
     */
    private static final int GEOHASH_PRECISION = 5;

    private int id;

    private String name;

    private double latitude;

    private double longitude;

    /**
     * The LandmarkCategory values added together, e.g. 9 for a lifeguard post with watersport.
     */
    private int categories;

    /**
     * HTML, absent when there is no information.
     */
    private String content;

    @SerializedName("image_urls")
    private List<String> imageUrls = new ArrayList<>();

    @SerializedName("region_id")
    private int regionId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Highest flag first, as LandmarkCategory.extractCategories splits them.
     */
    public List<LandmarkCategory> getCategories() {
        return LandmarkCategory.extractCategories(categories);
    }

    public boolean belongsToCategory(LandmarkCategory category) {
        return getCategories().contains(category);
    }

    /**
     * The category whose icon this landmark shows: the first of its categories in declaration
     * order, so a lifeguard post always shows the lifeguard icon. Without categories it is POI.
     */
    private LandmarkCategory getMainCategory() {
        List<LandmarkCategory> ownCategories = getCategories();
        for (LandmarkCategory category : LandmarkCategory.values()) {
            if (ownCategories.contains(category)) {
                return category;
            }
        }

        return LandmarkCategory.POI;
    }

    public int getCategoryIconResourceId() {
        return getMainCategory().getIcon();
    }

    public int getCategoryIconSmallResourceId() {
        return getMainCategory().getIconSmall();
    }

    public String getContent() {
        return content;
    }

    /**
     * Never null. A JSON null gives an empty list.
     */
    public List<String> getImageUrls() {
        return imageUrls != null ? imageUrls : new ArrayList<String>();
    }

    public int getRegionId() {
        return regionId;
    }

    /**
     * The area around this landmark whose weather LocationMeasurementData.measure fetches.
     */
    public String getGeohash() {
        return GeoHash.withCharacterPrecision(latitude, longitude, GEOHASH_PRECISION).toBase32();
    }

    /**
     * In metres, from LocationManager's relevant location.
     */
    public double getDistanceToCurrentRelevantLocation() {
        android.location.Location relevantLocation = LocationManager.getInstance().getRelevantLocation();
        return LocationManager.distanceTo(latitude, longitude, relevantLocation.getLatitude(), relevantLocation.getLongitude());
    }

    /**
     * Only starts the fetch through LandmarkService. The landmarks arrive in an AllLandmarksEvent.
     */
    public static void all() {
        LandmarkService.getInstance().fetchAllLandmarks();
    }

    /**
     * Only starts the fetch through LandmarkService. The status arrives in a LandmarkStatusEvent.
     */
    public static void landmarkStatus(int id) {
        LandmarkService.getInstance().fetchLandmarkStatus(id);
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof Landmark)
                && (this.getId() == ((Landmark) other).getId());
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "Landmark: id=" + id + ", name=" + name + ", categories=" + categories;
    }

    @Override
    public int compareTo(Landmark other) {
        // The relevant location is read for each comparison, so it should not change while a
        // list is being sorted.
        int result = Double.compare(this.getDistanceToCurrentRelevantLocation(), other.getDistanceToCurrentRelevantLocation());
        if (result == 0) {
            result = Integer.compare(this.getId(), other.getId());
        }

        return result;
    }
}
