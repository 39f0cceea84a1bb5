package nl.valsalin.strandapp.denhaag.model.enums;

/**
 * Defines the different ways we show a fragment to the user.
 */
public enum FragmentDisplayType {

    /** In a tab */
    TAB,

    /** In an overlay popup */
    OVERLAY,

    /** This fragment is a map and will fill the whole screen */
    FULLSCREEN_MAP,

    /** In an overlay for a notification */
    NOTIFICATION_OVERLAY,

    /** When the app is used the first time */
    FIRST_USE

}
