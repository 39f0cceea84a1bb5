package nl.valsalin.strandapp.denhaag.model.listitem;

import nl.valsalin.strandapp.denhaag.model.Region;

/**
 * This AListItem wraps a Region so it can be used as a header in a dynamic list
 * including different types of objects.
 */
public class LandmarkRegionHeaderListItem extends AListItem {
    /**
     * Stored as passed; the constructor does not check for null.
     */
    private Region region;

    public LandmarkRegionHeaderListItem(Region region) {
        this.region = region;
    }

    public Region getRegion() {
        return region;
    }

}
