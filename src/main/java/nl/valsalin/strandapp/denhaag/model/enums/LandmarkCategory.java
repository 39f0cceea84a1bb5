/*
 * Defines the landmark categories as bit flags and maps each one to its localized title, color and
 * icon resources. combineCategories packs a list of categories into one int by summing the
 * distinct flags. extractCategories unpacks such an int back into a list, so a selection of
 * categories can be stored as a single number. The list-based title helpers choose a "none",
 * single-category or generic string depending on the list size.
 */
package nl.valsalin.strandapp.denhaag.model.enums;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.valsalin.strandapp.denhaag.R;

/**
 * The list of different types of Landmarks
 */
public enum LandmarkCategory {
	// The numbers should be power of two, because they are combined as flags
	LIFEGUARD(1),
	EMERGENCY(2),
	POI(4),
	WATERSPORT(8),
    BREAKWATER(16);

	/**
	 * Bit flag for this category. extractCategories relies on each value being distinct, and on
	 * LIFEGUARD being 1 so that any positive remainder can still be reduced.
	 */
	private final int id;
	
	LandmarkCategory(int id) {
		this.id = id;
	}
	
	public int getValue() {
		return id;
	}

    /**
     * Returns the localized singular title. Every constant has a case, so the default branch only
     * throws if a constant is added without one.
     */
    public String getTitle(Context context) {
        switch (this) {
			case LIFEGUARD:
				return context.getString(R.string.landmark_category_lifeguard_title);
            case EMERGENCY:
                return context.getString(R.string.landmark_category_emergency_title);
            case POI:
                return context.getString(R.string.landmark_category_poi_title);
            case WATERSPORT:
                return context.getString(R.string.landmark_category_watersport_title);
            case BREAKWATER:
                return context.getString(R.string.landmark_category_breakwater_title);
            default:
                throw new IllegalArgumentException("There is no title defined (yet) for category '"
                        + toString() + "'.");
        }
    }

    /**
     * Resolves the color resource to its int color value through the context's Resources, matching
     * constants the same way getTitle does.
     */
    public int getColor(Context context) {
        switch (this) {
			case LIFEGUARD:
				return context.getResources().getColor(R.color.lifeguard_color);
            case EMERGENCY:
                return context.getResources().getColor(R.color.emergency_color);
            case POI:
                return context.getResources().getColor(R.color.poi_color);
            case WATERSPORT:
                return context.getResources().getColor(R.color.watersport_color);
            case BREAKWATER:
                return context.getResources().getColor(R.color.breakwater_color);
            default:
                throw new IllegalArgumentException("There is no title defined (yet) for category '"
                        + toString() + "'.");
        }
    }

    /**
     * Returns a drawable resource id rather than a loaded drawable, so no Context is needed.
     * getIconSmall does the same for the small variants.
     */
    public int getIcon() {
        switch (this) {
			case LIFEGUARD:
				return R.drawable.lifeguard_icon;
			case EMERGENCY:
				return R.drawable.help_icon;
			case POI:
				return R.drawable.culture_icon;
			case WATERSPORT:
				return R.drawable.watersport_icon;
            case BREAKWATER:
                return R.drawable.breakwater_icon;
			default:
				throw new IllegalArgumentException("The category with value " + getValue() + " has no valid definition for an icon. ");
		}
	}
	
    public int getIconSmall() {
        switch (this) {
			case LIFEGUARD:
				return R.drawable.lifeguard_icon_small;
			case EMERGENCY:
				return R.drawable.help_icon_small;
			case POI:
				return R.drawable.culture_icon_small;
			case WATERSPORT:
				return R.drawable.watersport_icon_small;
            case BREAKWATER:
                return R.drawable.breakwater_icon_small;
			default:
				throw new IllegalArgumentException("The category with value " + getValue() + " has no valid definition for a small icon. ");
		}
	}
	
	@Override
	public String toString() {
		return this.name().toUpperCase();
	}
	
	// Extract the categories
	public static List<LandmarkCategory> extractCategories(int combinedCategories) {
		// Zero or negative input skips the loop and yields an empty list.
		List<LandmarkCategory> result = new ArrayList<>();
		
		// Get a list of all categories
		List<LandmarkCategory> remaining = new ArrayList<>(Arrays.asList(LandmarkCategory.values()));
		
		// Greedy decomposition from the highest flag down: a flag that fits is subtracted and
		// kept, and one that does not fit is dropped from remaining. Example 13: BREAKWATER 16 is
		// dropped, WATERSPORT leaves 5, POI leaves 1, EMERGENCY is dropped and LIFEGUARD leaves 0,
		// giving [WATERSPORT, POI, LIFEGUARD].
		while (combinedCategories > 0) {
			// Iterating backwards keeps the indexes valid when remaining.remove(i) shifts the
			// later elements.
			for (int i = remaining.size()-1; i >= 0; i--) {
				LandmarkCategory category = remaining.get(i);
			
				if (combinedCategories - category.getValue() >= 0) {
					combinedCategories -= category.getValue();
					// Inputs above 31 need a second pass that can reach a category again. For
					// example, 32 takes all five flags, leaving 1, and then meets LIFEGUARD once
					// more; this check keeps each category in the list once.
					if (!result.contains(category)) {
						result.add(category);
					}
				} else {
					remaining.remove(i);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Packs a list into one int by summing each distinct category's flag, e.g. [POI, LIFEGUARD,
	 * POI] gives 4 + 1 = 5. A null or empty list gives 0.
	 */
	public static int combineCategories(List<LandmarkCategory> categories) {
		int result = 0;
		
		if (categories != null) {
			// Walk through all the categories, but don't double values
			Set<LandmarkCategory> uniqueCategories = new HashSet<>();
			for (LandmarkCategory cat : categories) {
				// Skipping repeats matters because adding a flag twice carries into a higher bit,
				// e.g. POI twice sums to 8 and would read as WATERSPORT.
				if (!uniqueCategories.contains(cat)) {
					result += cat.getValue();
					uniqueCategories.add(cat);
				}
			}
		}
		
		return result;
	}

    /**
     * Picks the none title for a null or empty list, the category's own plural title for exactly
     * one category, and a generic plural title otherwise.
     */
    public static String createPluralTitle(Context context, List<LandmarkCategory> categories) {
        String result;

        if (categories == null || categories.size() == 0) {
            result = context.getString(R.string.landmark_categories_none_title);
        } else if (categories.size() == 1) {
            result = createPluralTitle(context, categories.get(0));
        } else {
            result = context.getString(R.string.landmark_categories_plural_title);
        }

        return result;
    }

    public static String createPluralTitle(Context context, LandmarkCategory category) {
        switch (category) {
            case LIFEGUARD:
                return context.getString(R.string.landmark_category_lifeguards_plural_title);
            case EMERGENCY:
                return context.getString(R.string.landmark_category_emergencies_plural_title);
            case POI:
                return context.getString(R.string.landmark_category_poi_plural_title);
            case WATERSPORT:
                return context.getString(R.string.landmark_category_watersports_plural_title);
            case BREAKWATER:
                return context.getString(R.string.landmark_category_breakwaters_plural_title);
            default:
                throw new IllegalArgumentException("There is no plural title defined (yet) for category '"
                        + category + "'.");
        }
    }

    /**
     * Makes the same size-based choice as createPluralTitle, but with the "all ..." strings.
     */
    public static String createAllTitle(Context context, List<LandmarkCategory> categories) {
        String result;

        if (categories == null || categories.size() == 0) {
            result = context.getString(R.string.landmark_categories_none_title);
        } else if (categories.size() == 1) {
            result = createAllTitle(context, categories.get(0));
        } else {
            result = context.getString(R.string.landmark_categories_all_title);
        }

        return result;
    }

    public static String createAllTitle(Context context, LandmarkCategory category) {
        switch (category) {
            case LIFEGUARD:
                return context.getString(R.string.landmark_category_all_lifeguards_title);
            case EMERGENCY:
                return context.getString(R.string.landmark_category_all_emergencies_title);
            case POI:
                return context.getString(R.string.landmark_category_all_poi_title);
            case WATERSPORT:
                return context.getString(R.string.landmark_category_all_watersports_title);
            case BREAKWATER:
                return context.getString(R.string.landmark_category_all_breakwaters_title);
            default:
                throw new IllegalArgumentException("There is no all title defined (yet) for category '"
                        + category + "'.");
        }
    }

    /**
     * Returns true at the first category of list1 that list2 also contains. An empty list1 gives
     * false, and a null list1 throws when the loop starts.
     */
    public static boolean hasAnyMatch(List<LandmarkCategory> list1, List<LandmarkCategory> list2) {
        for (LandmarkCategory lc : list1) {
            if (list2.contains(lc)) return true;
        }

        return false;
    }

}
