package nl.valsalin.strandapp.denhaag.model.wrapper;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.model.Landmark;

/**
 * Wrapper for all landmarks from the API, with the timestamp of their last change.
 */
public class LandmarkWrapper {

    /**
     * LandmarkService compares this value with landmarks/last_changed to decide whether to fetch
     * again.
     */
    private long timestamp;

    private List<Landmark> landmarks = new ArrayList<>();

    private int landmarkCount() {
        return landmarks != null ? landmarks.size() : 0;
    }

    /* Getters */
    public long getTimestamp() {
        return timestamp;
    }

    /** This method does not return a defensive copy. */
    public List<Landmark> getLandmarks() {
        return landmarks;
    }

    @Override
    public String toString() {
        return "Landmarks: " + "timestamp=" + timestamp + ", landmarkCount=" + landmarkCount();
    }

}
