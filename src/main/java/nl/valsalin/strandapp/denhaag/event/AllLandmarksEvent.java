/*
 * Pairs a list of landmarks with a timestamp and offers lookup of one landmark by id.
 */
package nl.valsalin.strandapp.denhaag.event;

import java.util.List;

import nl.valsalin.strandapp.denhaag.model.Landmark;

public class AllLandmarksEvent {
    
    private final long timestamp;
    private final List<Landmark> landmarks;

    public AllLandmarksEvent(long timestamp, List<Landmark> landmarks) {
        this.timestamp = timestamp;
        this.landmarks = landmarks;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }

    /**
     * Breaks at the first landmark whose id matches, so duplicates resolve to the earliest entry,
     * and returns null when none matches; there is no null check, so landmarks must be non-null
     * here.
     */
    public Landmark getLandmarkWithId(int id) {
        Landmark result = null;

        for (Landmark landmark : landmarks) {
            if(landmark.getId() == id) {
                result = landmark;
                break;
            }
        }

        return result;
    }
}
