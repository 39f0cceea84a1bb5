package nl.valsalin.strandapp.denhaag.model.wrapper;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.model.Region;

/**
 * Wrapper for all regions from the API.
 */
public class RegionWrapper {

    private List<Region> regions = new ArrayList<>();

    /**
     * Tolerates null, so toString works after setRegions(null).
     */
    private int regionCount() {
        return regions != null ? regions.size() : 0;
    }

    /* Getters and setters */
    /** This method does not return a defensive copy. */
    public List<Region> getRegions() {
        return regions;
    }


    /** This method returns a defensive copy. */
    public List<Region> getRegionsClone() {
        List<Region> result;

        // Requires regions to be non-null. After setRegions(null) this throws
        // NullPointerException.
        result = new ArrayList<>(regions.size());
        for (Region region : regions) {
            result.add(region.clone());
        }

        return result;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    @Override
    public String toString() {
        return "regionCount=" + regionCount();
    }

}
