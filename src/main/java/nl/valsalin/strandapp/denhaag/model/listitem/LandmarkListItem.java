package nl.valsalin.strandapp.denhaag.model.listitem;

import nl.valsalin.strandapp.denhaag.model.Landmark;

/**
 * This AListItem wraps a Landmark so it can be used in a dynamic list
 * including different types of objects.
 */
public class LandmarkListItem extends AListItem {
    /**
     * Stored as passed; the constructor does not check for null.
     */
    private Landmark landmark;

    public LandmarkListItem(Landmark landmark) {
        this.landmark = landmark;
    }

    public Landmark getLandmark() {
        return landmark;
    }

}
