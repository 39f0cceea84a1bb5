package nl.valsalin.strandapp.denhaag.model.listitem;

/**
 * This is a base class for all possible objects that can be inserted in lists in the View package.
 * A ListView can be shown more dynamic using these types (and applying polymorphism and
 * type inheritance in the List and {@link android.widget.Adapter}).
 */
public abstract class AListItem {
    // This is a marker class
}
