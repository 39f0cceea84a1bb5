package nl.valsalin.strandapp.denhaag.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtil {

    /**
     * Returns a new, modifiable list holding the given items in order.
     */
    @SafeVarargs
    public static <T> List<T> fromVararg(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
