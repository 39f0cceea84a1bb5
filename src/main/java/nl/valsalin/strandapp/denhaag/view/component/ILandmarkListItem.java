/*
 * Marker interface with no methods; LandmarkList keeps both its landmark rows and its empty rows
 * in one list of this type.
 */
package nl.valsalin.strandapp.denhaag.view.component;

public interface ILandmarkListItem {
}
