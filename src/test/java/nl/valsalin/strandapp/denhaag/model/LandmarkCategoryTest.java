/*
 * Checks how landmark categories turn into an int of bit flags and back, and which title a list of
 * categories gets. Splitting gives one distinct category per set bit, sorted by falling value, and
 * joining gives the same number back.
 */
package nl.valsalin.strandapp.denhaag.model;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import nl.valsalin.strandapp.denhaag.RuleTestCase;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;

import static nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LandmarkCategoryTest extends RuleTestCase {

    @Test
    public void flagsSplitHighestFirstAndJoinBack() {
        // 9 has two bits set, so it splits into two categories, the one with the higher value
        // first.
        assertEquals(Arrays.asList(WATERSPORT, LIFEGUARD), extractCategories(9));
        // A negative number gives no categories, although its two's-complement form has many bits
        // set.
        assertEquals(Collections.emptyList(), extractCategories(-3));
        // For every value of the low five bits, the split has as many distinct categories as set
        // bits, in strictly falling value, and joins back to the same number.
        for (int flags = 0; flags < 32; flags++) {
            List<LandmarkCategory> split = extractCategories(flags);
            assertEquals("split of " + flags, Integer.bitCount(flags), new HashSet<>(split).size());
            for (int i = 1; i < split.size(); i++) {
                assertTrue("highest first in " + split, split.get(i - 1).getValue() > split.get(i).getValue());
            }
            assertEquals(flags, combineCategories(split));
        }
        // A repeated category counts once: POI twice with EMERGENCY still gives 6, so joining is
        // not a plain sum of the values.
        assertEquals(6, combineCategories(Arrays.asList(POI, POI, EMERGENCY)));
        assertEquals(0, combineCategories(null));
    }

    @Test
    public void titlesForNoneOneAndSeveralCategories() {
        // The cast picks the List overload for null. Null and empty lists both give the
        // no-categories title, one category gives its own plural, and several give the general
        // locations title.
        assertEquals("No categories", createPluralTitle(context, (List<LandmarkCategory>) null));
        assertEquals("No categories", createAllTitle(context, Collections.<LandmarkCategory>emptyList()));
        assertEquals("Lifeguards", createPluralTitle(context, Collections.singletonList(LIFEGUARD)));
        assertEquals("All lifeguards", createAllTitle(context, Collections.singletonList(LIFEGUARD)));
        assertEquals("Locations", createPluralTitle(context, Arrays.asList(LIFEGUARD, WATERSPORT)));
        assertEquals("All locations", createAllTitle(context, Arrays.asList(LIFEGUARD, WATERSPORT)));
    }
}
