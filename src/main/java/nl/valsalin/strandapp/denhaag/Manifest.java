/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package nl.valsalin.strandapp.denhaag;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "nl.valsalin.strandapp.denhaag.permission.C2D_MESSAGE";
    }
}
