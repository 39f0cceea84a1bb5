/*
 * Pairs a map marker with the landmark it represents, so that a marker the map hands back can be
 * traced to its landmark. The static lookup scans a list of pairs and matches them on marker
 * position, not on marker identity.
 */
package nl.valsalin.strandapp.denhaag.model;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

public class LandmarkMarker {
    private Marker _marker;
    private Landmark _landmark;

    public LandmarkMarker(Marker marker, Landmark landmark) {
        _marker = marker;
        _landmark = landmark;
    }

    public Landmark getLandmark() {
        return _landmark;
    }

    public Marker getMarker() {
        return _marker;
    }

    // Finds the entry whose marker sits at exactly the same position as the given marker
    public static LandmarkMarker getLandmarkMarkerForMarker(List<LandmarkMarker> landmarkMarkers, Marker marker) {
        LandmarkMarker result = null;
        // The coordinates are boxed so that Double.equals can compare them, which tests exact
        // value equality with no tolerance.
        Double markerLatitude = marker.getPosition().latitude;
        Double markerLongitude = marker.getPosition().longitude;

        for (LandmarkMarker landmarkMarker:landmarkMarkers) {
            Double tmpMarkerLatitude = landmarkMarker.getMarker().getPosition().latitude;
            Double tmpMarkerLongitude = landmarkMarker.getMarker().getPosition().longitude;
            if (markerLatitude.equals(tmpMarkerLatitude) && markerLongitude.equals(tmpMarkerLongitude)) {
                result = landmarkMarker;
                // Stops at the first hit, so if several markers share a position, the earliest one
                // in the list wins.
                break;
            }
        }

        // Stays null when the list is empty or no marker has that exact position.
        return result;
    }
}
