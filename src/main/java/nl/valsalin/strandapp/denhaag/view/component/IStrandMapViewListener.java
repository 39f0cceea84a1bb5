/*
 * Bundles the Google Maps map-ready, marker-click and camera-change callbacks into one listener
 * type.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public interface IStrandMapViewListener extends OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraChangeListener {
}
