/*
 * Reports the open state of one landmark id, either as a raw flag or as a LandmarkStatus.
 */
package nl.valsalin.strandapp.denhaag.event;

import nl.valsalin.strandapp.denhaag.model.enums.LandmarkStatus;

public class LandmarkStatusEvent {
    
    private final int landmarkId;
    private final Boolean isOpen;

    public LandmarkStatusEvent(int landmarkId, Boolean isOpen) {
        this.landmarkId = landmarkId;
        this.isOpen = isOpen;
    }

    public int getLandmarkId() {
        return landmarkId;
    }

    /**
     * Unboxes the stored Boolean, so a null isOpen makes this throw NullPointerException, whereas
     * getStatus hands the Boolean itself to fromBoolean.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public LandmarkStatus getStatus() {
        return LandmarkStatus.fromBoolean(isOpen);
    }
}
