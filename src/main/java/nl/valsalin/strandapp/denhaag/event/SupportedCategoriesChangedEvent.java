/*
 * Announces the landmark categories now supported, always stored as a List whichever constructor
 * is used.
 */
package nl.valsalin.strandapp.denhaag.event;

import java.util.List;

import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;
import nl.valsalin.strandapp.denhaag.util.ListUtil;

public class SupportedCategoriesChangedEvent {
    private final List<LandmarkCategory> supportedCategories;

    /**
     * Wraps the single category in a one-element array so ListUtil.fromVararg turns it into a
     * list, the same path the array constructor takes.
     */
    public SupportedCategoriesChangedEvent(LandmarkCategory category) {
        this(ListUtil.fromVararg(new LandmarkCategory[]{category}));
    }

    public SupportedCategoriesChangedEvent(LandmarkCategory[] supportedCategories) {
        this(ListUtil.fromVararg(supportedCategories));
    }

    /**
     * Stores the list as given; the other two constructors both end here.
     */
    public SupportedCategoriesChangedEvent(List<LandmarkCategory> supportedCategories) {
        this.supportedCategories = supportedCategories;
    }

    public List<LandmarkCategory> getSupportedCategories() {
        return supportedCategories;
    }
}
