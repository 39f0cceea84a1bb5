/*
 * Groups one region with the landmarks collected for it. The list starts empty and grows only
 * through addLandmark.
 */
package nl.valsalin.strandapp.denhaag.model;

import java.util.ArrayList;
import java.util.List;

public class RegionLandmarks {

    private Region region;
    private List<Landmark> landmarks;

    public RegionLandmarks(Region region) {
        this.region = region;
        this.landmarks = new ArrayList<>();
    }

    public void addLandmark(Landmark landmark) {
        this.landmarks.add(landmark);
    }

    public Region getRegion() {
        return region;
    }

    public List<Landmark> getLandmarks() {
        // Returns the internal list itself, so changes made by the caller show up in this object.
        return landmarks;
    }

    public boolean hasLandmarks() {
        // Reports false for a region that has had no landmarks added yet.
        return this.landmarks != null && this.landmarks.size() > 0;
    }
}
